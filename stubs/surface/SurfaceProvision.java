// Plain stand-in for CameraX's SurfaceRequest as a preview implementation handles it, named by
// androidx/camera/core/impl/MultiTypeRunnable (kind 25), which the app never builds.
package surface;

import android.util.Size;

import androidx.concurrent.futures.CallbackToFutureAdapter;

public abstract class SurfaceProvision {
    public Size resolution;
    public CallbackToFutureAdapter.Completer completer;

    public abstract void decline();
}
