/*
 * A marker overlay that draws a text label centred over its marker drawable, in white bold
 * anti-aliased text. BaseMapView.showLocationText sets the text and clears the marker's location
 * and drawable. While the location is null, draw does nothing. Reads and writes of the marker's
 * location and drawable are locked on the marker layer.
 */
package airport.overlay;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.alivetravel.app.R;
import com.zentatec.ngx.SKCoordinate;

import app.guide7.CityBounds;
import app.map.overlay.MarkerOverlay;
import app.map.overlay.PixelPoint;
import overlay.DrawableLayer;

public final class LocationTextOverlay extends MarkerOverlay
{

    public final Rect textBounds = new Rect();

    public final Paint textPaint;

    public String locationText;

    public LocationTextOverlay(BaseMapView basemapview, Context context)
    {
        super(basemapview, null, 7);

        Paint paint = new Paint();

        textPaint = paint;

        paint.setFakeBoldText(true);

        paint.setTextSize(context.getResources().getDimension(R.dimen.view_marker_text_size_number));

        paint.setAntiAlias(true);

        // -1 as an ARGB int is opaque white.
        paint.setColor(-1);
    }

    @Override
    public final synchronized void draw(CityBounds mapdef, byte zoomLevel, Canvas canvas)
    {
        DrawableLayer layer = marker;

        SKCoordinate location;

        synchronized (layer)
        {
            location = layer.location;
        }

        // A cleared location, as left by showLocationText or release, skips drawing altogether.
        if (location == null)
        {
            return;
        }

        double latitude = location.latitude;

        double longitude = location.longitude;

        // The top-left corner of the bounds, at minimum longitude and maximum latitude, becomes
        // the pixel origin. Positions below are measured from it.
        double x = app.helpers.AppUtils.longitudeToPixelX(mapdef.minLongitude, zoomLevel);

        double y = app.helpers.AppUtils.latitudeToPixelY(mapdef.maxLatitude, zoomLevel);

        PixelPoint pixelpoint =
            new PixelPoint(x,
                y);

        marker.draw(zoomLevel, canvas, pixelpoint);

        String text = locationText;

        // A null text is drawn as an empty string, so getTextBounds gets a non-null value.
        if (text == null)
        {
            text = "";
        }

        textPaint.getTextBounds(text,0,text.length(),textBounds);

        DrawableLayer drawableLayer = marker;

        Drawable paintable;

        synchronized (drawableLayer)
        {
            paintable = drawableLayer.drawable;
        }

        int paintableWidth = paintable.getIntrinsicWidth();

        int paintableHeight = paintable.getIntrinsicHeight();

        int left = (int) (app.helpers.AppUtils.longitudeToPixelX(longitude, zoomLevel) - x);

        int top = (int) (app.helpers.AppUtils.latitudeToPixelY(latitude, zoomLevel) - y);

        Rect copyBounds = paintable.copyBounds();

        // Center the text on the marker drawable
        int boundsLeft = ((left + copyBounds.left) + paintableWidth / 2) - textBounds.right / 2;

        // This is the baseline: the drawable's vertical middle plus half the text height. With top
        // 200, bounds.top -20, height 40 and text height 12, it is 200 - 20 + 20 + 6 = 206.
        int boundsTop = ((paintableHeight / 2 + (top + copyBounds.top)) + textBounds.height() / 2);

        canvas.drawText(text,boundsLeft,boundsTop,textPaint);
    }

    /**
     * After the superclass release, clears the text, location and drawable so draw returns early
     * until the overlay is set up again.
     */
    @Override
    public final void release()
    {
        super.release();

        locationText = null;

        DrawableLayer layer = marker;

        synchronized (layer)
        {
            layer.location = null;
        }

        synchronized (layer)
        {
            layer.drawable = null;
        }
    }
}
