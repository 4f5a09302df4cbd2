package app.map.overlay;

import android.graphics.Canvas;

/**
 * An item an overlay paints at a zoom level, relative to the viewport's upper left pixel.
 */
public interface DrawableItem {

    boolean draw(byte zoom, Canvas canvas, PixelPoint upperLeft);
}
