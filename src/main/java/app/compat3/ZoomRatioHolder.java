/*
 * Holds the zoom-ratio range a camera reports and answers minimum and maximum zoom from it. One
 * constructor reads CONTROL_ZOOM_RATIO_RANGE from the camera characteristics. The other takes the
 * range from a ZoomRangeOverride found in a config, or null when there is none. Capture results
 * and reset requests are ignored.
 */
package app.compat3;

import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.TotalCaptureResult;
import android.util.Range;

import app.camera.CameraCharacteristicsCompat;
import app.quirk.ZoomRangeOverride;
import app.util.CaptureOptionsBuilder;

public final class ZoomRatioHolder implements MessageDelivery {
    /**
     * May be null when built from a config without an override; the min and max getters unbox it
     * directly and then throw.
     */
    public final Range zoomRatioRange;

    public ZoomRatioHolder(CameraCharacteristicsCompat cameraCharacteristics) {
        this.zoomRatioRange = (Range) cameraCharacteristics.get(CameraCharacteristics.CONTROL_ZOOM_RATIO_RANGE);
    }

    @Override // app.compat3.MessageDelivery
    public void onCaptureResult(TotalCaptureResult totalCaptureResult) {
    }

    @Override // app.compat3.MessageDelivery
    public float getMaxZoomRatio() {
        // The range is stored raw, so its bounds are cast to Float when read.
        return ((Float) this.zoomRatioRange.getUpper()).floatValue();
    }

    @Override // app.compat3.MessageDelivery
    public float getMinZoomRatio() {
        return ((Float) this.zoomRatioRange.getLower()).floatValue();
    }

    @Override // app.compat3.MessageDelivery
    public void applyZoomOption(CaptureOptionsBuilder captureConfigBuilder) {
        // The request is always set to a ratio of 1.0, whatever the stored range allows.
        captureConfigBuilder.setCaptureOption(CaptureRequest.CONTROL_ZOOM_RATIO, 1.0f);
    }

    @Override // app.compat3.MessageDelivery
    public void resetZoom() {
    }

    public ZoomRatioHolder(androidx.camera.core.impl.z0_2 config) {
        ZoomRangeOverride rangeOverride = (ZoomRangeOverride) config.e(ZoomRangeOverride.class);
        if (rangeOverride == null) {
            this.zoomRatioRange = null;
        } else {
            this.zoomRatioRange = rangeOverride.range;
        }
    }
}
