// Plain stand-in for media3's internal mkv VarintReader (not public), named by app/content/wrapper/TypedHolder
// (readBlock), which the app never builds.
package matroska;

import androidx.media3.extractor.ExtractorInput;

import java.io.IOException;

public abstract class EbmlReader {
    public int length;

    public abstract long readVarint(ExtractorInput input, boolean allowEndOfInput, boolean removeLengthMask,
            int maximumAllowedLength) throws IOException;
}
