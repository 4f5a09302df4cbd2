package ogg;

import androidx.media3.extractor.ExtractorInput;
import androidx.media3.extractor.SeekMap;

import java.io.IOException;

/** Finds positions in an Ogg stream: the seek map it offers, and the reads a seek takes. */
public interface PageSeeker {

    SeekMap createSeekMap();

    void startSeek(long targetGranule);

    /** The granule position to continue from, or -1 when the seek is done. */
    long read(ExtractorInput input) throws IOException;
}
