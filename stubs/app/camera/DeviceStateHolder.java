// Stand-in for camera2-interop's internal StateCallbackExecutorWrapper (CameraX is not on the class path), named
// by app/route/ActionRunnable kind 8: plain holder of the wrapped callback, the app never builds it.
package app.camera;

import android.hardware.camera2.CameraDevice;

public final class DeviceStateHolder {
    public final CameraDevice.StateCallback callback;

    public DeviceStateHolder(CameraDevice.StateCallback callback) {
        this.callback = callback;
    }
}
