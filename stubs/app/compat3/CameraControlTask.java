// Plain stand-in for camera-camera2's internal Camera2CameraControl session-update task, named by app/dispatch2
// CityRecord and ActionRunnable (kind 0), which the app never builds.
package app.compat3;

public final class CameraControlTask implements Runnable {
    public final CameraController controller;
    public final int kind;

    public CameraControlTask(CameraController controller, int kind) {
        this.controller = controller;
        this.kind = kind;
    }

    @Override
    public void run() {
        controller.updateSessionConfig();
    }
}
