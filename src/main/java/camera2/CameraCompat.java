package camera2;

import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.TotalCaptureResult;

/** Camera2 calls whose availability depends on the API level. */
public final class CameraCompat {
    private CameraCompat() {
    }

    /** A reprocess request built from an earlier capture result. */
    public static CaptureRequest.Builder createRequestBuilder(CameraDevice device, TotalCaptureResult result)
            throws CameraAccessException {
        return device.createReprocessCaptureRequest(result);
    }
}
