package markers;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

import java.util.ArrayList;

import app.map.overlay.PixelPoint;
import geo.GeoPoint;
import projection.ProjectionUtils;

/** A line through map points, in their order, such as a route read from a KML file. */
public final class MarkerList {
    public final ArrayList points;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MarkerList(ArrayList points) {
        this.points = points;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(6.0f);
        paint.setColor(Color.BLUE);
    }

    /** Draws the line relative to the viewport's upper left pixel; fewer than two points draw nothing. */
    public final void draw(byte zoom, Canvas canvas, PixelPoint upperLeft) {
        if (points == null || points.size() < 2) {
            return;
        }
        Path path = new Path();
        for (int i = 0; i < points.size(); i++) {
            GeoPoint point = (GeoPoint) points.get(i);
            float x = (float) (ProjectionUtils.lonToPixelX(point.getLongitude(), zoom) - upperLeft.x);
            float y = (float) (ProjectionUtils.latToPixelY(point.getLatitude(), zoom) - upperLeft.y);
            if (i == 0) {
                path.moveTo(x, y);
            } else {
                path.lineTo(x, y);
            }
        }
        canvas.drawPath(path, paint);
    }
}
