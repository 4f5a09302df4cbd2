package overlay;

import android.graphics.Canvas;
import android.graphics.Paint;

import app.map.overlay.DrawableItem;
import app.map.overlay.PixelPoint;
import geo.GeoPoint;
import projection.ProjectionUtils;

/** A circle on the map around a point, its radius in metres, filled and outlined with the given paints. */
public class OverlayCircle implements DrawableItem {
    public GeoPoint center;
    public float radius;
    public Paint fillPaint;
    public Paint strokePaint;

    @Override
    public synchronized boolean draw(byte zoom, Canvas canvas, PixelPoint upperLeft) {
        if (center == null || radius <= 0.0f) {
            return false;
        }
        double latitude = center.getLatitude();
        float x = (float) (ProjectionUtils.lonToPixelX(center.getLongitude(), zoom) - upperLeft.x);
        float y = (float) (ProjectionUtils.latToPixelY(latitude, zoom) - upperLeft.y);
        float r = ProjectionUtils.metersToPixels(radius, latitude, zoom);
        if (fillPaint != null) {
            canvas.drawCircle(x, y, r, fillPaint);
        }
        if (strokePaint != null) {
            canvas.drawCircle(x, y, r, strokePaint);
        }
        return true;
    }
}
