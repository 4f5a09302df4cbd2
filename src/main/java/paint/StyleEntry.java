package paint;

import android.graphics.Paint;

/** One paint of the map style, with the id the render elements refer to it by. */
public class StyleEntry {
    public final int id;
    public final Paint paint;

    public StyleEntry(int id, Paint paint) {
        this.id = id;
        this.paint = paint;
    }

    /** Width of the text in pixels with this paint, rounded up. */
    public int measure(String text) {
        return (int) Math.ceil(paint.measureText(text));
    }

    public void setStrokeWidth(float width) {
        paint.setStrokeWidth(width);
    }

    @Override
    public int hashCode() {
        return id;
    }
}
