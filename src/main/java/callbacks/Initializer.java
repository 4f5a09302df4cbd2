package callbacks;

import android.media.MediaExtractor;
import android.media.MediaMetadataRetriever;

import java.io.IOException;

/** Points a media extractor or metadata retriever at a video source. */
public interface Initializer {
    void initialize(MediaExtractor extractor, Object source) throws IOException;

    void initialize(MediaMetadataRetriever retriever, Object source);
}
