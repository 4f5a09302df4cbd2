package capture;

import android.media.ImageReader;

/** Post-processes captured images read from its image reader. */
public final class CaptureProcessor {
    public final ImageReader imageReader;
    public boolean closed;

    public CaptureProcessor(ImageReader imageReader) {
        this.imageReader = imageReader;
    }

    public void release() {
        imageReader.close();
    }
}
