package capture;

import android.hardware.camera2.CaptureResult;

/**
 * A capture result as the camera reported it; p gives the underlying camera2 result.
 */
public interface Extractor {
    CaptureResult p();
}
