package app.map.overlay;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import airport.overlay.GateTextMarker;

import app.guide7.AirportPoi;
import app.helpers.AppUtils;

/**
 * Abstract class for a marker item position
 */
abstract public class MapItem implements DrawableItem {

    /**
     * marker item position
     */
    public AirportPoi position;

    /**
     * 
     * @param pos
     *            position
     */
    public MapItem(AirportPoi pos) {
        this.position = pos;
    }

    /**
     * This method returns a drawable such that the drawable can be
     * painted on the canvas. Implementation depending on the type of the item
     * (resolved by the geopoint status) the correct drawable is selected.
     * 
     * @param pos
     *            The geopoint to resolve.
     * @return A drawable that should painted on the canvas.
     */
    public abstract Drawable getDrawable(AirportPoi pos);

    /**
     * Checks if item is currently on the screen
     * 
     * @param canvas
     *            canvas where marker item is painted
     * @param left
     *            left edge of the element
     * @param top
     *            top edge of the element
     * @param right
     *            right edge of the element
     * @param bottom
     *            bottom edge of the element
     * @return {@code true} if the element overlaps the canvas
     */
    public static boolean isOnScreen(Canvas canvas, float left, float top,
            float right, float bottom) {
        // The test is inclusive, so an item that just touches a canvas edge counts as on screen.
        return right >= 0 && left <= canvas.getWidth() && bottom >= 0
                && top <= canvas.getHeight();
    } // isOnScreen

    /**
     * Draw an item at the given zoom and pixel point
     * 
     * @param zoom
     *            map zoom the point belongs to
     * @param canvas
     *            canvas for painting
     * @param upperLeft
     *            upper left point
     */
    @Override
    public boolean draw(byte zoom, Canvas canvas, PixelPoint upperLeft) {
        // getDrawable is called before the position null check, so implementations must accept a
        // null argument.
        Drawable res = this.getDrawable(this.position);
        if (null != this.position && null != res) {
            double lat = this.position.latitude;
            double lon = this.position.longitude;
            // Tranform GPS position to pixel
            int pixelX = (int) (AppUtils.longitudeToPixelX(lon, zoom) - upperLeft.x);
            int pixelY = (int) (AppUtils.latitudeToPixelY(lat, zoom) - upperLeft.y);

            // Drawable bounds are relative to the anchor point. Bounds (-16,-32,16,0) at pixel
            // (100,200) become (84,168,116,200).
            Rect r = res.copyBounds();
            int left = r.left + pixelX;
            int top = r.top + pixelY;
            int right = r.right + pixelX;
            int bottom = r.bottom + pixelY;

            // Off-screen items are skipped and report false.
            if (!isOnScreen(canvas, left, top, right, bottom)) {
                return false;
            } // if

            res.setBounds(left, top, right, bottom);
            res.draw(canvas);
            // Restoring the anchor-relative bounds keeps the shared drawable correct for the next
            // draw and for getBounds in touch hit tests.
            res.setBounds(r);
            return true;
        }
        return false;
    } // draw

    /**
     * Flag that indicates that item is selectable on the map
     * 
     * @return {@code true} is item is selectable, {@code false} otherwise
     */
    public boolean isSelectable() {
        // Every item is selectable except a GateTextMarker.
        return !(this instanceof GateTextMarker);
    } // isSelectable

    /**
     * Flag that indicates that item is long pressable on the map
     * 
     * @return {@code true} is item is long pressable, {@code false} otherwise
     */
    public abstract boolean isLongPressable();

    /**
     * Equals test between two items.
     * 
     * @param other
     *            Any object instance to test
     */
    @Override
    public final boolean equals(Object other) {
        // Equality is by position only. An item with a null position equals nothing, not even
        // itself.
        if (this.position != null && other instanceof MapItem) {
            MapItem point = (MapItem) other;
            if (point.position == null) {
                return false;
            } // if
            return this.position.equals(point.position);
        } // if

        return false;
    } // equals

    /**
     * Hash code consistent with {@link #equals(Object)}: AirportPoi equality compares groupId only.
     */
    @Override
    public int hashCode() {
        return this.position == null ? 0 : this.position.groupId;
    } // hashCode
} // MapItem
