// Plain stand-in for camera-camera2's internal Camera2CameraControlImpl.CaptureResultListener, named by
// app/dispatch2/CaptureResultListener, which the app never builds.
package app.compat3;

import android.hardware.camera2.TotalCaptureResult;

public interface CaptureResultHandler {
    boolean onCaptureResult(TotalCaptureResult result);
}
