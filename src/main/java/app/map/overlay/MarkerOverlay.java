/*
 * Shows one bitmap marker on the map through a DrawableLayer, identified by the id passed in. draw
 * reads the marker's position under the layer's lock and skips drawing while it is null. release
 * clears both position and drawable, so a released overlay draws nothing afterwards. Equality
 * compares this id with any Overlay's getId.
 */
package app.map.overlay;

import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;

import org.mapsforge.android.maps.MapView;

import app.guide7.CityBounds;
import geo.GeoPoint;
import airport.overlay.BaseMapView;
import overlay.DrawableLayer;
import projection.ProjectionUtils;

public class MarkerOverlay implements Overlay {
    public final overlay.DrawableLayer marker;
    public final int markerId;

    public MarkerOverlay(BaseMapView mapView, BitmapDrawable markerGraphics, int markerId) {
        marker = new overlay.DrawableLayer(markerGraphics);
        this.markerId = markerId;
    }

    @Override
    public final int getZIndex() {
        // One below LocationOverlay's z-index.
        return 2147483645;
    }

    @Override
    public final boolean onLongPress(MotionEvent e, MapView mapView) {
        return false;
    }

    @Override
    public final boolean onTouch(MotionEvent e, MapView mapView) {
        return false;
    }

    @Override
    public synchronized void draw(CityBounds mltBoundingBox, byte zoomLevel, Canvas canvas) {
        overlay.DrawableLayer marker;
        GeoPoint latlong;
        // The position is read under the layer's own lock, the same one release takes when nulling
        // it.
        synchronized (marker = this.marker) {
            latlong = marker.position;
        }
        if (latlong == null) {
            return;
        }
        final PixelPoint rd = new PixelPoint(
                ProjectionUtils.lonToPixelX(mltBoundingBox.minLongitude, zoomLevel),
                ProjectionUtils.latToPixelY(mltBoundingBox.maxLatitude, zoomLevel)
        );
        this.marker.draw(zoomLevel, canvas, rd);
    }

    @Override
    public void release() {
        DrawableLayer marker = this.marker;
        synchronized (marker) {
            marker.position = null;
        }
        synchronized (marker) {
            marker.drawable = null;
        }
    }

    @Override
    public final boolean equals(Object o) {
        if (!(o instanceof Overlay)) {
            return false;
        }
        return this.markerId == ((Overlay) o).getId();
    }

    @Override
    public final int hashCode() {
        return this.markerId;
    }

    @Override
    public final int getId() {
        return this.markerId;
    }
}
