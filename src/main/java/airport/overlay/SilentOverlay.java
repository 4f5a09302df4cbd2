/*
 * Itemized overlay that reports touches and long presses as not handled, returning false from both
 * handlers.
 */
package airport.overlay;

import android.view.MotionEvent;

import org.mapsforge.android.maps.MapView;

import app.map.overlay.ItemizedOverlay;

public final class SilentOverlay extends ItemizedOverlay {

    public SilentOverlay(int markerResId, int drawableRes) {
        super(markerResId, drawableRes);
    }

    @Override
    public final boolean onTouch(MotionEvent event, MapView mapView) {
        return false;
    }

    @Override
    public final boolean onLongPress(MotionEvent event, MapView mapView) {
        return false;
    }
}
