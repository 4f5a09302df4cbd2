// Stand-in for camera-core's internal ZslControlImpl (CameraX is not on the class path): plain holder, the app never builds it.
package app.compat3;

import capture.Frame;

public class ReprocessingControl {
    public ImageBuffer imageBuffer;

    /** The ring buffer of reprocessable images. */
    public interface ImageBuffer {
        void enqueue(Frame image);
    }
}
