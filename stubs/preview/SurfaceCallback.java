// Plain stand-in for camera-view's internal SurfaceViewImplementation.SurfaceRequestCallback, named by
// androidx/camera/core/impl/MultiTypeRunnable (kind 25), which the app never builds.
package preview;

import android.util.Size;

import androidx.camera.core.impl.MultiTypeCallback;

import surface.SurfaceProvision;

public abstract class SurfaceCallback {
    public SurfaceViewHost host;
    public SurfaceProvision request;
    public MultiTypeCallback listener;
    public Size resolution;
    public boolean detached;
    public boolean surfaceReady;

    /** Completes the pending request when a surface of its size is ready; false otherwise. */
    public abstract boolean tryComplete();
}
