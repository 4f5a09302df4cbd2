package app.tasks;

/**
 * Listener of a video output: onFirstFrameRendered when the first frame is rendered, onFrameDropped when a frame is dropped.
 */
public interface VideoOutputListener {
    void onFirstFrameRendered();

    void onFrameDropped();
}
