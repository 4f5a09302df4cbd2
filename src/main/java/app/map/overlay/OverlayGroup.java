/*
 * Wraps a list of drawables in a MarkerList and draws them as one item at the given pixel origin,
 * returning true once drawn.
 */
package app.map.overlay;

import android.graphics.Canvas;

import java.util.ArrayList;


public final class OverlayGroup implements DrawableItem {
    public final markers.MarkerList group;

    public OverlayGroup(ArrayList drawable) {
        this.group = new markers.MarkerList(drawable);
    }

    @Override
    public final synchronized boolean draw(byte zoomLevel, Canvas canvas, PixelPoint point) {
        if (this.group == null) {
            return false;
        }
        this.group.draw(zoomLevel, canvas, point);

        return true;
    }
}
