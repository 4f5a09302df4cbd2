// Plain stand-in for camera-view's internal SurfaceViewImplementation, named by androidx/camera/core/impl/MultiTypeRunnable
// (kind 25), which the app never builds.
package preview;

import android.view.SurfaceView;

public class SurfaceViewHost {
    public SurfaceView surfaceView;
    public SurfaceCallback callback;
}
