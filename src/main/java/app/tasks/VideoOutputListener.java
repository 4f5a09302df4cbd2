package app.tasks;

/**
 * Listener of a video output: k when the first frame is rendered, y when a frame is dropped.
 */
public interface VideoOutputListener {
    void k();

    void y();
}
