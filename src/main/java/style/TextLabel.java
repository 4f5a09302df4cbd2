/*
 * A text label taken from one tag. Both placement methods look up the tag's text and measure it
 * with the entry keyed by 2. Each records a TextElement carrying the ids of entries 2 and 3.
 * prepare anchors it at context.center and adds it to context.texts; emit anchors it at the center
 * of the first path's bounds and adds it to context.labels. updateScale resizes both entries'
 * fonts.
 */
package style;

import android.graphics.Rect;

import drawing.FontFamily;
import drawing.FontStyle;
import paint.StyleEntry;
import paint.StyleRegistry;
import render.RenderContext;
import render.TextElement;

public final class TextLabel implements Layer {
    public final float dy;
    public final int fill;
    public final int stroke;
    public final float fontSize;
    public final TagKey key;
    public final FontFamily fontFamily;
    public final FontStyle fontStyle;
    public final float strokeWidth;

    public TextLabel(TextAttrs attrs) {
        dy = attrs.dy;
        fill = attrs.fill;
        stroke = attrs.stroke;
        fontSize = attrs.fontSize;
        key = attrs.key;
        fontFamily = attrs.fontFamily;
        fontStyle = attrs.fontStyle;
        strokeWidth = attrs.strokeWidth;
    }

    @Override
    public final void updateZoom(float zoomScale) {
    }

    /**
     * Example: fontSize 12 at scale 1.5 sets a text size of 18 on both entries.
     */
    @Override
    public final void updateScale(float scale) {
        StyleRegistry registry = StyleRegistry.getInstance();
        registry.getTextEntry(2, fontFamily, fontStyle, fill, stroke, strokeWidth)
                .paint.setTextSize(scale * fontSize);
        registry.getTextEntry(3, fontFamily, fontStyle, fill, stroke, strokeWidth)
                .paint.setTextSize(scale * fontSize);
    }

    @Override
    public final void prepare(RenderContext context, int[] keys) {
        // keyId can be -1 when no key matches; it is still passed to getName, and only a null text
        // stops the label.
        int keyId = key.findMatchingId(keys);
        StyleRegistry registry = StyleRegistry.getInstance();
        String text = registry.getName(keyId);
        if (text == null)
            return;
        StyleEntry entry = registry.getTextEntry(2, fontFamily,
                fontStyle, fill, stroke, strokeWidth);
        StyleEntry outlineEntry = registry.getTextEntry(3, fontFamily,
                fontStyle, fill, stroke, strokeWidth);
        int textEntry = entry.id;
        int buffer = outlineEntry.id;
        // Width comes from the entry's measure, and height from the pixel bounds that
        // Paint.getTextBounds reports for the whole string.
        int width = entry.measure(text);
        Rect bounds = new Rect();
        entry.paint.getTextBounds(text, 0, text.length(), bounds);
        int height = bounds.height();
        // dy shifts only the y coordinate: a center y of 200 with dy -15 anchors the text at 185.
        context.texts.add(new TextElement(keyId, context.center[0], context.center[1] + dy,
                width, height, textEntry, buffer));
    }

    @Override
    public final void emit(RenderContext context, int[] keys) {
        int keyId = key.findMatchingId(keys);
        String text = StyleRegistry.getInstance().getName(keyId);
        // The same -1 handling as prepare applies: only a null text ends the method.
        if (text == null)
            return;
        StyleRegistry registry = StyleRegistry.getInstance();
        StyleEntry entry = registry.getTextEntry(2, fontFamily,
                fontStyle, fill, stroke, strokeWidth);
        int textEntry = entry.id;
        StyleEntry outlineEntry = registry.getTextEntry(3, fontFamily,
                fontStyle, fill, stroke, strokeWidth);
        int buffer = outlineEntry.id;
        int width = entry.measure(text);
        Rect bounds = new Rect();
        entry.paint.getTextBounds(text, 0, text.length(), bounds);
        int height = bounds.height();
        int[][][] paths = context.paths;
        // The label goes at the center of the bounding box of the first path's points, shifted
        // vertically by dy, so paths[0]
        // needs at least one point. Points (0,0), (10,4), (6,-2) give x 0..10, y -2..4 and center
        // (5, 1).
        int[] path = paths[0][0];
        int xMin = path[0], xMax = xMin, yMin = path[1], yMax = yMin;
        for (int j = 1; j < paths[0].length; j++) {
            path = paths[0][j];
            // else-if is enough because xMin never exceeds xMax, so a point can't be both below
            // one and above the other.
            if (path[0] < xMin) {
                xMin = path[0];
            } else if (path[0] > xMax) {
                xMax = path[0];
            }
            if (path[1] < yMin) {
                yMin = path[1];
            } else if (path[1] > yMax) {
                yMax = path[1];
            }
        }
        // Halving in double keeps the .5 of odd sums: x from 0 to 11 gives 5.5.
        context.labels.add(new TextElement(keyId, (xMin + xMax) / 2.0,
                (yMin + yMax) / 2.0 + dy, width, height, textEntry, buffer));
    }
}
