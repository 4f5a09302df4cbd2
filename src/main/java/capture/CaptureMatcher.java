package capture;

import android.hardware.camera2.TotalCaptureResult;

/** Waits for a capture result that meets its condition. */
public interface CaptureMatcher {
    boolean matches(TotalCaptureResult result);
}
