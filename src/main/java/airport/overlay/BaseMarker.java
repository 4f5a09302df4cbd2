/*
 * Map item tied to a BaseMapView. Its drawable comes from createMarker, and selecting it raises a
 * long-press balloon event; both isLongPressable and isSelectable return true.
 */
package airport.overlay;

import android.graphics.drawable.Drawable;

import app.map.overlay.MapItem;
import app.guide7.AirportPoi;

public class BaseMarker extends MapItem {

    public final BaseMapView layer;

    public BaseMarker(BaseMapView mapView, AirportPoi p) {
        super(p);
        this.layer = mapView;
    }

    @Override
    public Drawable getDrawable(AirportPoi item) {
        return this.createMarker(item);
    }

    @Override
    public final boolean isLongPressable() {
        BalloonEventListener listener = layer.balloonEventListener;
        return true;
    }

    @Override
    public boolean isSelectable() {
        BalloonEventListener listener = layer.balloonEventListener;
        // The balloon event fires only when there is a listener and a position and the layer is
        // not yet destroyed.
        if (listener != null && position != null && !layer.destroyed) {
            listener.onBalloonLongPress(this, position, layer.createBalloon(position));
        }
        return true;
    }

    public Drawable createMarker(AirportPoi p) {
        // Items with showIcon set and hidden items both get the icon drawable; all others get the
        // label drawable.
        if (p.showIcon || p.hidden) {
            return layer.getIconDrawable(p.width, p.height, p.label);
        }
        return layer.getLabelDrawable(p.label, p.width, p.height, false);
    }
}
