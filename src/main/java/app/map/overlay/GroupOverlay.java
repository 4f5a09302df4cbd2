package app.map.overlay;

import android.graphics.Canvas;
import android.view.MotionEvent;

import app.guide7.CityBounds;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.mapsforge.android.maps.MapView;

import projection.ProjectionUtils;

/**
 * Draws its route groups (OverlayGroup items) below the item overlays; takes no touches.
 */
public final class GroupOverlay implements Overlay {
    public static final int ID = 10;

    public final List items = Collections.synchronizedList(new ArrayList());

    @Override
    public final synchronized void draw(CityBounds boundingBox, byte zoom, Canvas canvas) {
        final PixelPoint upperLeft = new PixelPoint(
                ProjectionUtils.lonToPixelX(boundingBox.minLongitude, zoom),
                ProjectionUtils.latToPixelY(boundingBox.maxLatitude, zoom));
        synchronized (this.items) {
            for (int i = 0; i < this.items.size(); ++i) {
                ((DrawableItem) this.items.get(i)).draw(zoom, canvas, upperLeft);
            }
        }
    }

    @Override
    public final int getId() {
        return ID;
    }

    @Override
    public final int getZIndex() {
        // One below the ItemizedOverlay z-index, so markers stay above the routes.
        return Integer.MAX_VALUE - 1112;
    }

    @Override
    public final void release() {
        this.items.clear();
    }

    @Override
    public final boolean onTouch(MotionEvent event, MapView mapView) {
        return false;
    }

    @Override
    public final boolean onLongPress(MotionEvent event, MapView mapView) {
        return false;
    }

    @Override
    public final boolean equals(Object other) {
        return other instanceof Overlay && ((Overlay) other).getId() == ID;
    }

    @Override
    public final int hashCode() {
        return ID;
    }
}
