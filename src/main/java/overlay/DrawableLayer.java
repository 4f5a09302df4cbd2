package overlay;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.zentatec.ngx.SKCoordinate;

import app.map.overlay.DrawableItem;
import app.map.overlay.PixelPoint;
import geo.GeoPoint;
import projection.ProjectionUtils;

/**
 * A drawable pinned to a map point (set as position or as location), drawn around that point by
 * its bounds: boundCenter centres it on the point, register and registerBubble stand it on it.
 */
public class DrawableLayer implements DrawableItem {
    public Drawable drawable;
    public GeoPoint position;
    public SKCoordinate location;

    public DrawableLayer(Drawable drawable) {
        this.drawable = drawable;
    }

    public static Drawable boundCenter(Drawable drawable) {
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        drawable.setBounds(-width / 2, -height / 2, width - width / 2, height - height / 2);
        return drawable;
    }

    public static Drawable register(Drawable drawable) {
        int width = drawable.getIntrinsicWidth();
        drawable.setBounds(-width / 2, -drawable.getIntrinsicHeight(), width - width / 2, 0);
        return drawable;
    }

    public static Drawable registerBubble(Drawable drawable) {
        return register(drawable);
    }

    @Override
    public synchronized boolean draw(byte zoom, Canvas canvas, PixelPoint upperLeft) {
        SKCoordinate at = position != null ? position : location;
        if (at == null || drawable == null) {
            return false;
        }
        int x = (int) (ProjectionUtils.lonToPixelX(at.getLongitude(), zoom) - upperLeft.x);
        int y = (int) (ProjectionUtils.latToPixelY(at.getLatitude(), zoom) - upperLeft.y);
        Rect bounds = drawable.copyBounds();
        int left = bounds.left + x;
        int top = bounds.top + y;
        int right = bounds.right + x;
        int bottom = bounds.bottom + y;
        if (right < 0 || left > canvas.getWidth() || bottom < 0 || top > canvas.getHeight()) {
            return false;
        }
        drawable.setBounds(left, top, right, bottom);
        drawable.draw(canvas);
        drawable.setBounds(bounds);
        return true;
    }
}
