/*
 * Draws the user's location on the map as a translucent blue circle, a direction marker and a
 * second drawable layer. All three are drawn at the pixel origin of the visible bounding box.
 * Nothing is drawn until enabled is set, and draw is synchronized on the overlay instance.
 * Equality and hashing use a fixed id of 16, so any other Overlay reporting that id compares equal
 * to this one.
 */
package app.map.overlay;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.view.MotionEvent;

import org.mapsforge.android.maps.MapView;

import com.alivetravel.app.R;

import app.guide7.CityBounds;
import airport.overlay.BaseMapView;
import overlay.DrawableLayer;
import overlay.OverlayCircle;
import projection.ProjectionUtils;
import app.util5.DeviceInfo;

public final class LocationOverlay implements Overlay {
    public Location lastLocation;
    public final DrawableLayer circleLayer;
    public boolean enabled;
    public final int overlayId;
    public final BaseMapView mapPosition;
    public final OverlayCircle shapeStyle;
    public final RotatedMarker markerLayer;

    public LocationOverlay(BaseMapView baseMapView, Drawable markerGraphics, Context context) {
        // Fill is blue at alpha 48 of 255 and the border blue at alpha 128, so the disc stays
        // see-through over the map.
        Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(Color.BLUE);
        fillPaint.setAlpha(48);

        final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(Color.BLUE);
        borderPaint.setAlpha(128);
        // 2 dp converted to pixels and rounded: at density 1.5, 2 × 1.5 + 0.5 = 3.5, which
        // truncates to 3 px.
        borderPaint.setStrokeWidth((int) (2.0f * DeviceInfo.getInstance(context).density + 0.5f));

        this.mapPosition = baseMapView;
        this.circleLayer = new DrawableLayer(markerGraphics);
        OverlayCircle circle = new OverlayCircle();
        // The circle starts with no centre and a zero radius.
        circle.center = null;
        circle.radius = 0.0f;
        circle.fillPaint = fillPaint;
        circle.strokePaint = borderPaint;
        this.shapeStyle = circle;

        final Drawable graphics = context.getResources().getDrawable(R.drawable.markerview_direction_mylocation);
        // For a 40 × 60 drawable, the bounds below become (-20, -60, 20, 0).
        int width = graphics.getIntrinsicWidth();
        int height = graphics.getIntrinsicHeight();

        // anchor the marker at its bottom centre
        graphics.setBounds(-width / 2, -height, width / 2, 0);
        this.markerLayer = new RotatedMarker(graphics);
        this.overlayId = 16;
    }

    @Override
    public final int getZIndex() {
        // Integer.MAX_VALUE - 1, one above MarkerOverlay's z-index.
        return 2147483646;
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
    public final synchronized void draw(CityBounds mltboundingBox, byte zoomLevel, Canvas canvas) {
        if (!this.enabled) {
            return;
        }
        // Top-left of the box in map pixels at this zoom: the west edge from minLongitude and the
        // north edge from maxLatitude. The same origin is passed to every layer.
        final PixelPoint rd = new PixelPoint(
                ProjectionUtils.lonToPixelX(mltboundingBox.minLongitude, zoomLevel),
                ProjectionUtils.latToPixelY(mltboundingBox.maxLatitude, zoomLevel)
        );
        // Layers draw in this order onto one canvas, so later layers paint over earlier ones where
        // they overlap.
        shapeStyle.draw(zoomLevel, canvas, rd);
        markerLayer.draw(zoomLevel, canvas, rd);
        circleLayer.draw(zoomLevel, canvas, rd);
    }

    @Override
    public final void release() {
    }

    @Override
    public final boolean equals(Object o) {
        if (!(o instanceof Overlay)) {
            return false;
        }
        return this.overlayId == ((Overlay) o).getId();
    }

    @Override
    public final int hashCode() {
        return this.overlayId;
    }

    @Override
    public final int getId() {
        return this.overlayId;
    }
}
