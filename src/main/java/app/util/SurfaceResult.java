package app.util;

import android.view.Surface;

/** How a surface handed to a camera request ended: 0 used and released, 1 the request was cancelled. */
public final class SurfaceResult {
    public final int resultCode;
    public final Surface surface;

    public SurfaceResult(int resultCode, Surface surface) {
        this.resultCode = resultCode;
        this.surface = surface;
    }
}
