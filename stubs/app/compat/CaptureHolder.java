// Stand-in for camera2-interop's internal CaptureCallbackExecutorWrapper (CameraX is not on the class path), named
// by app/route/ActionRunnable kind 7: plain holder of the wrapped callback, the app never builds it.
package app.compat;

import android.hardware.camera2.CameraCaptureSession;

public final class CaptureHolder {
    public final CameraCaptureSession.CaptureCallback callback;

    public CaptureHolder(CameraCaptureSession.CaptureCallback callback) {
        this.callback = callback;
    }
}
