// Plain stand-in for camera-camera2's internal Camera2CameraImpl.InternalState, named by app/dispatch2/ActionRunnable
// (kind 5), which the app never builds.
package app.compat3;

public enum CameraState {
    INITIALIZED, PENDING_OPEN, OPENING, OPENED, CONFIGURED, CLOSING, REOPENING, RELEASING, RELEASED
}
