/*
 * Places a tag's text along the first path of a way. emit finds the tag among the feature's keys
 * and measures its text. It then walks the path one segment at a time and adds a pair of path
 * elements to context.pathElements on each segment long enough to hold the text. After each
 * placement it skips about 500 units of path before trying again. updateScale resizes the text
 * entries keyed by 7 and 8; updateZoom and prepare do nothing.
 */
package style;

import java.util.ArrayList;

import drawing.FontFamily;
import drawing.FontStyle;
import paint.StyleEntry;
import paint.StyleRegistry;
import render.PathElement;
import render.RenderContext;
import app.util5.AppUtils;

public final class PathLabel implements Layer {
    public final int fill;
    public final float fontSize;
    public final int stroke;
    public final TagKey key;
    public final FontFamily fontFamily;
    public final FontStyle fontStyle;
    public final float strokeWidth;

    public PathLabel(PathLabelAttrs attrs) {
        fill = attrs.fill;
        fontSize = attrs.fontSize;
        stroke = attrs.stroke;
        key = attrs.key;
        fontFamily = attrs.fontFamily;
        fontStyle = attrs.fontStyle;
        strokeWidth = attrs.strokeWidth;
    }

    @Override
    public final void updateZoom(float zoomScale) {
    }

    @Override
    public final void updateScale(float scale) {
        StyleRegistry registry = StyleRegistry.getInstance();
        registry.getTextEntry(7, fontFamily, fontStyle, fill, stroke, strokeWidth)
                .paint.setTextSize(scale * fontSize);
        registry.getTextEntry(8, fontFamily, fontStyle, fill, stroke, strokeWidth)
                .paint.setTextSize(scale * fontSize);
    }

    @Override
    public final void prepare(RenderContext context, int[] keys) {
    }

    @Override
    public final void emit(RenderContext context, int[] keys) {
        // A result of -1 means no key of this feature matches the tag, so there is no text to
        // place.
        int keyId = key.findMatchingId(keys);
        if (keyId == -1)
            return;

        StyleRegistry registry = StyleRegistry.getInstance();
        StyleEntry entry = registry.getPathEntry(7, fontFamily,
                fontStyle, fill, stroke, strokeWidth);
        StyleEntry outlineEntry = registry.getPathEntry(8, fontFamily,
                fontStyle, fill, stroke, strokeWidth);

        int[][][] paths = context.paths;
        ArrayList pathElements = context.pathElements;
        String text = registry.getName(keyId);
        if (AppUtils.isBlank(text) || entry == null || outlineEntry == null)
            return;

        // A segment must be longer than the text width plus 10 to take a label.
        int repeatDistance = entry.measure(text) + 10;

        int offset = 0;
        // Coordinates are stored as ints scaled by one million, and paths[0] needs at least one
        // point because its first point is read before the loop.
        double prevX = paths[0][0][0] / 1E6;
        double prevY = paths[0][0][1] / 1E6;
        for (int j = 1; j < paths[0].length; j++) {
            int[] path = paths[0][j];
            double curX = path[0] / 1E6;
            double curY = path[1] / 1E6;
            double dx = curX - prevX;
            double dy = curY - prevY;
            double len = Math.sqrt(dx * dx + dy * dy);
            // While offset is positive, segments only use up the gap. Because offset is an int,
            // offset -= len truncates: 100 minus 150.7 leaves -50, and the next segment is then
            // tested.
            if (offset > 0) {
                offset -= len;
            } else {
                if (len > repeatDistance) {
                    // put the label between [prev] and [cur]
                    float angle = (float) ((len - repeatDistance) / 2.0);
                    int[] nodes = new int[4];
                    // The endpoints are ordered so the element runs from the point with the
                    // smaller or equal x to the other.
                    if (prevX <= curX) {
                        nodes[0] = (int) ((prevX) * 1e6);
                        nodes[1] = (int) ((prevY) * 1e6);
                        nodes[2] = (int) ((curX) * 1e6);
                        nodes[3] = (int) ((curY) * 1e6);
                    } else {
                        nodes[0] = (int) ((curX) * 1e6);
                        nodes[1] = (int) ((curY) * 1e6);
                        nodes[2] = (int) ((prevX) * 1e6);
                        nodes[3] = (int) ((prevY) * 1e6);
                    }
                    pathElements.add(new PathElement(nodes, keyId, entry.id, angle));

                    // draw outline
                    pathElements.add(new PathElement(nodes, keyId, outlineEntry.id, angle));

                    // wait for next label position
                    offset = 500;
                }
            }
            prevX = curX;
            prevY = curY;
        }
    }
}
