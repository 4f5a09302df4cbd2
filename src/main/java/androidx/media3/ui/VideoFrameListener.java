package androidx.media3.ui;

/** Told when a video output shows its first frame and when it drops a frame. */
public interface VideoFrameListener {
    void onFirstFrameRendered();

    void onFrameDropped();
}
