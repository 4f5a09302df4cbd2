package androidx.media3.ui;

/** Told when a video output shows its first frame (k) and when it drops a frame (y). */
public interface VideoFrameListener {
    void k();

    void y();
}
