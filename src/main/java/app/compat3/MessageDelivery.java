package app.compat3;

import android.hardware.camera2.TotalCaptureResult;

import app.util.CaptureOptionsBuilder;

/** How a camera applies zoom: its ratio range, the request option it sets and its reset. */
public interface MessageDelivery {
    void onCaptureResult(TotalCaptureResult totalCaptureResult);

    float getMaxZoomRatio();

    float getMinZoomRatio();

    void applyZoomOption(CaptureOptionsBuilder captureConfigBuilder);

    void resetZoom();
}
