package app.map.overlay;

import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;

import airport.overlay.BalloonItem;

import app.guide7.CityBounds;
import app.helpers.AppUtils;
import app.map.MapProjection;

import org.mapsforge.android.maps.MapView;

/**
 * Overlay which shows a single balloon marker.
 */
public final class SingleMarkerOverlay implements Overlay {

    /*
     * Z-index of this overlay
     */
    private static final int DEFAULT_Z_INDEX =
            Integer.MAX_VALUE - 2;

    /**
     * current marker
     */
    public BalloonItem state;

    /**
     * Overlay z-index
     * 
     * @return z-index
     */
    @Override
    public final int getZIndex() {
        // This is above the ItemizedOverlay value by 1109.
        return SingleMarkerOverlay.DEFAULT_Z_INDEX;
    } // getZIndex

    /**
     * Equals test on the two overlays
     * 
     * @param other
     *            object to test
     */
    @Override
    public final boolean equals(Object other) {
        if (!(other instanceof Overlay)) {
            return false;
        } // if

        Overlay overlay = (Overlay) other;
        // Any overlay whose id is 10 compares equal to this one.
        return (this.getId() == overlay.getId());
    } // equals

    @Override
    public final int hashCode() {
        return this.getId();
    } // hashCode

    /**
     * Handles a tap event on the {@link SingleMarkerOverlay}.
     * 
     * @param event
     *            MotionEvent (Accurate position of the tap).
     * @param mapView
     *            The {@link MapView} on which the tap occurred.
     * @return True if the tap hit the marker, false otherwise.
     */
    @Override
    public final boolean onTouch(MotionEvent event, MapView mapView) {
        // no items
        if (this.state == null) {
            return false;
        } // if

        org.mapsforge.android.maps.Projection projection = mapView.getProjection();
        double eventX = event.getX();
        double eventY = event.getY();

        Point point = new Point();
        // Locks the marker object while its position and drawable are read.
        synchronized (this.state) {
            if (null != this.state.position) {
                point =
                        ((MapProjection) projection).toScreenPoint(this.state.position, point);
                if (null == point) {
                    return false;
                } // if

                // getDrawable is reached only with a non-null position here.
                Drawable d = this.state.getDrawable(this.state.position);
                if (null == d) {
                    return false;
                } // if

                Rect rect = d.getBounds();
                // The same 10 px margin as ItemizedOverlay widens the hit box on every side.
                int padding = 10;
                int first = rect.left + point.x - padding;
                int last = rect.right + point.x + padding;
                int top = rect.top + point.y - padding;
                int bottom = rect.bottom + point.y + padding;

                if (last >= eventX &&
                        first <= eventX &&
                        bottom >= eventY &&
                        top <= eventY) {

                    // A hit only reports true; no selection or highlight state changes.
                    return true;
                } // if
                return false;
            } // if
        }

        return false;
    } // onTouch

    /**
     * Long press event
     * 
     * @param event
     *            The {@link MotionEvent} (Accurate position of the long press).
     * @param mapView
     *            The {@link MapView} on which the long press occurred.
     * @return True if the long press was handled, false otherwise.
     */
    @Override
    public final boolean onLongPress(MotionEvent event, MapView mapView) {
        if (null == this.state) {
            return false;
        } // if
        synchronized (this.state) {
            // No hit test is made; the answer depends only on the marker's isLongPressable.
            return this.state.isLongPressable();
        }// synchronized
    } // onLongPress

    /**
     * current overlay id
     * @return {@code 10}
     */
    @Override
    public final int getId() {
        // The id is fixed at 10, so an ItemizedOverlay given id 10 compares equal to this overlay.
        return 10;
    } // getId

    /**
     * Draws the marker if it is on screen.
     * 
     * @param boundingBox
     *            of the map
     * @param zoom
     *            current zoom level of the map
     * @param canvas
     *            on which the marker should be drawn
     */
    @Override
    public final synchronized void draw(CityBounds boundingBox, byte zoom,
            Canvas canvas) {
        // no position
        if (this.state == null) {
            return;
        } // if

        // There is no zoom check here; the marker is drawn at every zoom.
        double pixelLeft = AppUtils.longitudeToPixelX(boundingBox.minLongitude, zoom);
        double pixelTop = AppUtils.latitudeToPixelY(boundingBox.maxLatitude, zoom);

        synchronized (this.state) {
            // no item
            if (this.state == null) {
                return;
            }

            // getDrawable may receive a null position, since the null check follows the call.
            Drawable res = this.state.getDrawable(this.state.position);
            if (this.state.position != null && res != null) {
                double lat = this.state.position.latitude;
                double lon = this.state.position.longitude;
                // Pixels are relative to the viewport's upper left, with the same truncating cast
                // as MapItem.
                int pixelX = (int) (AppUtils.longitudeToPixelX(lon, zoom) - pixelLeft);
                int pixelY = (int) (AppUtils.latitudeToPixelY(lat, zoom) - pixelTop);

                Rect r = res.copyBounds();
                int left = r.left + pixelX;
                int top = r.top + pixelY;
                int right = r.right + pixelX;
                int bottom = r.bottom + pixelY;

                if (!MapItem.isOnScreen(canvas, left, top, right, bottom)) {
                    return;
                } // if

                res.setBounds(left, top, right, bottom);
                res.draw(canvas);
                // Anchor-relative bounds are restored so onTouch can add the screen point to them.
                res.setBounds(r);
            } // if
        }
    } // draw

    /**
     * Nothing to release.
     */
    @Override
    public final void release() {
    } // release
} // SingleMarkerOverlay
