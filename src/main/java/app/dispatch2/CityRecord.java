package app.dispatch2;

import androidx.concurrent.futures.CallbackToFutureAdapter;

import java.util.concurrent.CancellationException;

import app.compat3.CameraControlTask;
import app.compat3.CameraController;

/**
 * Capture request options of one camera. A submitted update is applied at once while the camera
 * is active; otherwise it waits until the camera becomes active again.
 */
public final class CityRecord {
    public final Object cameraControl;
    public final Object executor;
    public boolean isActive;
    public boolean hasPendingUpdate;
    public Object pendingCompleter;

    public CityRecord(CameraController cameraControl, Object executor) {
        this.cameraControl = cameraControl;
        this.executor = executor;
    }

    /**
     * The completer is completed once a capture result carries its tag; an update still waiting
     * for its result is cancelled by the newer one.
     */
    public void submitCaptureRequest(CallbackToFutureAdapter.Completer completer) {
        hasPendingUpdate = true;
        CallbackToFutureAdapter.Completer previous = (CallbackToFutureAdapter.Completer) pendingCompleter;
        pendingCompleter = completer;
        if (isActive) {
            CameraController controller = (CameraController) cameraControl;
            controller.executor.execute(new CameraControlTask(controller, 1));
            hasPendingUpdate = false;
        }
        if (previous != null) {
            previous.setException(new CancellationException("Camera2CameraControl was updated with new options."));
        }
    }
}
