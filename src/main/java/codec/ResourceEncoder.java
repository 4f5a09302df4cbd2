package codec;

import java.io.File;

import com.bumptech.glide.load.EncodeStrategy;
import com.bumptech.glide.load.Options;

/**
 * Writes a decoded resource to a cache file.
 */
public interface ResourceEncoder {
    EncodeStrategy getEncodeStrategy(Options options);

    boolean encode(Object data, File file, Options options);
}
