package app.tasks;

/**
 * Listener of a video output: k when the first frame is rendered, y when a frame is dropped.
 */
public interface f0_2 {
    void k();

    void y();
}
