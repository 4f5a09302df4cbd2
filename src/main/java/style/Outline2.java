/*
 * A layer with a fill color and a stroke. updateZoom rescales the stroke width of the registry
 * entry keyed by 1 and the stroke color, and emit appends one render element built from the fill
 * and stroke entries.
 */
package style;

import java.util.List;

import paint.StyleEntry;
import paint.StyleRegistry;
import render.RenderContext;
import render.RenderElement;

public final class Outline2 implements Layer {
    public final int fill;
    public final int layerIndex;
    public final int stroke;
    public final float strokeWidth;

    public Outline2(OutlineAttrs attrs) {
        fill = attrs.fill;
        layerIndex = attrs.layerIndex;
        stroke = attrs.stroke;
        strokeWidth = attrs.strokeWidth;
    }

    @Override
    public final void updateZoom(float zoomScale) {
        StyleEntry strokeEntry = StyleRegistry.getInstance().getEntry(1, stroke);
        if (strokeEntry != null) {
            // Example: strokeWidth 1.5 at zoomScale 4 sets a width of 6.
            strokeEntry.setStrokeWidth(strokeWidth * zoomScale);
        }
    }

    @Override
    public final void updateScale(float scale) {
    }

    @Override
    public final void prepare(RenderContext context, int[] keys) {
    }

    @Override
    public final void emit(RenderContext context, int[] keys) {
        // The element receives each entry's hashCode, not the id field that the other layers pass.
        StyleEntry fillEntry = StyleRegistry.getInstance().getEntry(0, fill);
        StyleEntry strokeEntry = StyleRegistry.getInstance().getEntry(1, stroke);
        ((List) context.layers.get(layerIndex)).add(
                new RenderElement(context.zoomLevel, fillEntry.hashCode(), strokeEntry.hashCode()));
    }
}
