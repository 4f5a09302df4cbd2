package app.map.overlay;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import app.helpers.AppUtils;
import geo.GeoPoint;

/**
 * The {@code RotatedMarker} class designated to arrange marker on the map
 */
public final class RotatedMarker implements DrawableItem {

    /**
     * Drawable
     */
    public final Drawable drawable;

    /**
     * Current angle of the drawable
     */
    public float rotation = 90.0f;

    /**
     * Position
     */
    public GeoPoint location = null;

    /**
     * Special constructor
     */
    public RotatedMarker(Drawable res) {
        this.drawable = res;
    } // RotatedMarker

    /**
     * Draws the rotated {@link Drawable} based on the given position
     * 
     * @param zoom
     *            map zoom
     * @param canvas
     *            current canvas
     * @param coords
     *            coordinates
     * @return {@code true} if the drawable was drawn, {@code false} otherwise
     */
    @Override
    public final synchronized boolean draw(byte zoom, Canvas canvas,
            PixelPoint coords) {
        // Nothing is drawn until a location is set.
        if (location == null) {
            return false;
        } // if

        double lat = this.location.latitude;
        double lon = this.location.longitude;
        int pixelX = (int) (AppUtils.longitudeToPixelX(lon, zoom) - coords.x);
        int pixelY = (int) (AppUtils.latitudeToPixelY(lat, zoom) - coords.y);

        Rect r = this.drawable.copyBounds();
        int left = r.left + pixelX;
        int top = r.top + pixelY;
        int right = r.right + pixelX;
        int bottom = r.bottom + pixelY;

        // Culling uses the unrotated bounds, so a rotated marker near an edge may be skipped or
        // kept by that box.
        if (right < 0 || left > canvas.getWidth() || bottom < 0
                || top > canvas.getHeight()) {
            return false;
        } // if

        canvas.save();
        // Positive angles turn clockwise around the anchor pixel, not the drawable's center. With
        // the default 90, an icon above its anchor ends up to its right.
        canvas.rotate(this.rotation, pixelX, pixelY);
        this.drawable.setBounds(left, top, right, bottom);
        this.drawable.draw(canvas);
        // Anchor-relative bounds are restored for the next draw.
        this.drawable.setBounds(r);
        // Restoring confines the rotation to this marker.
        canvas.restore();
        return true;
    } // draw
} // RotatedMarker
