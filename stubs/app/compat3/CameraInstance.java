// Plain stand-in for camera-camera2's internal Camera2CameraImpl, named by app/dispatch2/ActionRunnable (kind 5),
// which the app never builds.
package app.compat3;

public abstract class CameraInstance {
    public boolean available;
    public CameraState state;

    public abstract void tryOpen(boolean fromScheduledCameraReopen);
}
