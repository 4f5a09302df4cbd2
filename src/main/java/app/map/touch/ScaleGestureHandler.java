/*
 * Pinch-zoom listener that scales the frame buffer live about the view centre. When the gesture
 * ends, it turns the product of all factors into a whole zoom-level step. onScaleBegin must run
 * first to reset the scale and pivot.
 */
package app.map.touch;

import android.view.ScaleGestureDetector;

import org.mapsforge.android.maps.MapView;

public final class ScaleGestureHandler implements ScaleGestureDetector.OnScaleGestureListener {
    public final MapView mapView;
    public float pivotX;
    public float pivotY;
    public float scale;

    public ScaleGestureHandler(MapView mapView) {
        this.mapView = mapView;
    }

    public final boolean onScale(ScaleGestureDetector detector) {
        float scaleFactor = detector.getScaleFactor();
        // Running product: factors 1.2 then 1.5 give 1.8.
        this.scale *= scaleFactor;
        this.mapView.getFrameBuffer().d(scaleFactor, scaleFactor, this.pivotX, this.pivotY);
        if (!this.mapView.p0) {
            this.mapView.postInvalidate();
        }

        return true;
    }

    public final boolean onScaleBegin(ScaleGestureDetector detector) {
        this.scale = 1.0F;
        // Shifting right by one halves the width, which puts the pivot at the centre.
        this.pivotX = (float) (this.mapView.getWidth() >> 1);
        this.pivotY = (float) (this.mapView.getHeight() >> 1);
        return true;
    }

    public final void onScaleEnd(ScaleGestureDetector detector) {
        // Accumulated scale converted to a zoom level change (log base 2).
        byte zoomLevelDiff = (byte) ((int) Math.round(Math.log(this.scale) / Math.log(2.0D)));
        // A scale of 3.0 gives a log2 of about 1.58, which rounds to 2, and 0.5 gives -1.
        this.mapView.getMapViewPosition().j(zoomLevelDiff, this.scale);
    }
}
