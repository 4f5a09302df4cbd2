/*
 * Capture-result handler that completes a waiting future once the camera reports a matching
 * result. For a torch owner (any kind but 0), the pending completer finishes when the request's
 * flash mode agrees with the wanted torch state. For a CityRecord owner (kind 0), it finishes when
 * the request tag carries the completer's hash code. onCaptureResult always returns false.
 */
package app.dispatch2;

import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.TotalCaptureResult;

import androidx.camera.core.impl.n1_2;
import androidx.concurrent.futures.CallbackToFutureAdapter;

import app.compat3.CaptureResultHandler;
import app.torch.TorchControl;

public final class CaptureResultListener implements CaptureResultHandler {

    public final int kind;

    public final Object owner;

    public CaptureResultListener(final Object owner, final int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final boolean onCaptureResult(TotalCaptureResult totalCaptureResult) {
        switch (kind) {
            default:
                CallbackToFutureAdapter.Completer lK = null;
                final TorchControl lTorch = (TorchControl) this.owner;
                if ((CallbackToFutureAdapter.Completer) lTorch.pendingCompleter != null) {
                    // Check whether the request's flash mode matches the expected torch state.
                    final CaptureRequest lCaptureRequest = totalCaptureResult.getRequest();
                    final Integer lFlashMode = lCaptureRequest.get(CaptureRequest.FLASH_MODE);
                    // A FLASH_MODE of 2 is CaptureRequest.FLASH_MODE_TORCH, and a missing value
                    // counts as torch off. For example, torchEnabled true with mode 2 matches, so
                    // the completer is taken.
                    final boolean lFlashChild = (lFlashMode != null && (lFlashMode.intValue() == 2));
                    if (lFlashChild == lTorch.torchEnabled) {
                        lK = (CallbackToFutureAdapter.Completer) lTorch.pendingCompleter;
                        // The field is cleared before set() is called, so a later result cannot
                        // complete the same completer again.
                        lTorch.pendingCompleter = null;
                    }
                }
                if (lK != null) {
                    lK.set(null);
                }
                return false;
            case 0:
                CallbackToFutureAdapter.Completer result = null;
                final CityRecord lCityRecord = (CityRecord) this.owner;
                if ((CallbackToFutureAdapter.Completer) lCityRecord.pendingCompleter != null) {
                    //retrieve the completer
                    Object tag = totalCaptureResult.getRequest().getTag();
                    if (tag instanceof n1_2) {
                        // The value under the Camera2CameraControl key in the tag's map is
                        // compared with the pending completer's hash code; only an equal value
                        // marks this result as the awaited request.
                        final Integer lTagValue = (Integer)
                                ((n1_2) tag).a.get("Camera2CameraControl");
                        if ((lTagValue != null) && (lTagValue.equals(((CallbackToFutureAdapter.Completer)
                                lCityRecord.pendingCompleter).hashCode()))) {
                            // We have the correct {@link CaptureRequest}.
                            result = (CallbackToFutureAdapter.Completer) lCityRecord.pendingCompleter;
                            lCityRecord.pendingCompleter = null;
                        }
                    }
                }
                // Completion happens only after the owner's field is cleared, and a null result
                // means nothing matched this time.
                if (result != null) {
                    result.set(
                            null
                    );
                }
                return false;
        }

    }

}
