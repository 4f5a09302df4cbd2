package capture;

import android.view.Surface;

/** An output surface of a capture session. */
public final class CaptureSurface {
    public final Surface surface;
    public boolean closed;

    public CaptureSurface(Surface surface) {
        this.surface = surface;
    }

    public void close() {
        surface.release();
    }
}
