package app.map.overlay;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import app.guide7.AirportPoi;
import app.helpers.AppUtils;

/**
 * Abstract class for a point item which has label
 */
abstract public class LabeledItem extends MapItem {

    /**
     * Bounds used as tool for canvas drawing
     */
    public final Rect textBounds = new Rect();

    /**
     * Text paint
     */
    public final Paint textPaint = new Paint();

    /**
     * Constructor
     * 
     * @param pos
     *            point item position
     */
    public LabeledItem(AirportPoi pos) {
        super(pos);
        this.textPaint.setFakeBoldText(true);
        // This runs in the superclass constructor before subclass fields are set, so getTextSize
        // must not depend on them.
        this.textPaint.setTextSize(this.getTextSize());
        this.textPaint.setAntiAlias(true);
        this.textPaint.setColor(Color.WHITE);
    } // LabeledItem

    /**
     * Return current text
     * 
     * @return current text
     */
    public abstract String getLabel();

    /**
     * Return the size of the label text
     * 
     * @return the size of the label text
     */
    public abstract float getTextSize();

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
    public final synchronized boolean draw(byte zoom, Canvas canvas,
            PixelPoint upperLeft) {
        // As in MapItem, getDrawable may receive a null position.
        Drawable res = this.getDrawable(this.position);
        if (this.position != null && res != null) {
            double lat = this.position.latitude;
            double lon = this.position.longitude;
            int pixelX = (int) (AppUtils.longitudeToPixelX(lon, zoom) - upperLeft.x);
            int pixelY = (int) (AppUtils.latitudeToPixelY(lat, zoom) - upperLeft.y);

            Rect r = res.copyBounds();
            int left = r.left + pixelX;
            int top = r.top + pixelY;
            int right = r.right + pixelX;
            int bottom = r.bottom + pixelY;

            if (!isOnScreen(canvas, left, top, right, bottom)) {
                return false;
            } // if

            res.setBounds(left, top, right, bottom);
            res.draw(canvas);

            // getLabel must not return null; its length is read next.
            String message = this.getLabel();
            // measuring text width and height.
            // TextBounds contains the height and the width of the text to draw
            this.textPaint.getTextBounds(message, 0, message.length(),
                    textBounds);
            int width = res.getIntrinsicWidth() - 1;
            int height = res.getIntrinsicHeight();
            // Centers the text horizontally on the icon. With left 84, intrinsic width 32 and text
            // right 20: 84 + 31/2 - 20/2 = 84 + 15 - 10 = 89.
            int x_pos = left + width / 2 - textBounds.right / 2;
            // The baseline sits half the text height below the icon's center. With top 168, height
            // 32 and text height 14: 168 + 16 + 7 = 191.
            int y_pos = top + height / 2 + textBounds.height() / 2;

            canvas.drawText(message, x_pos, y_pos, textPaint);
            // Bounds are restored only after the label is placed, because placement uses the
            // shifted left and top.
            res.setBounds(r);
            return true;
        }
        return false;
    } // draw
}
