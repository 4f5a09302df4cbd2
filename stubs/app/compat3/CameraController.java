// Plain stand-in for camera-camera2's internal Camera2CameraControlImpl, named by app/dispatch2 CityRecord and
// ActionRunnable (kind 0), which the app never builds.
package app.compat3;

import java.util.concurrent.Executor;

public abstract class CameraController {
    public Executor executor;

    public abstract void updateSessionConfig();
}
