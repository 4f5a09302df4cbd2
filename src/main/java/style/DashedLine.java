/*
 * A dashed stroke layer. updateZoom rescales the width of the registry entry found from this
 * layer's four stroke values, and emit appends a render element carrying that entry's id to the
 * layer list at layerIndex. prepare and updateScale do nothing.
 */
package style;

import java.util.List;

import drawing.LineCap;
import paint.StyleEntry;
import paint.StyleRegistry;
import render.RenderContext;
import render.RenderElement;

public final class DashedLine implements Layer {

    public final int layerIndex;
    public final float strokeWidth;
    public final int stroke;
    public final float[] dashArray;
    public final LineCap linecap;

    public DashedLine(DashAttrs attrs) {
        layerIndex = attrs.layerIndex;
        strokeWidth = attrs.strokeWidth;
        stroke = attrs.stroke;
        dashArray = attrs.dashArray;
        linecap = attrs.linecap;
    }

    @Override
    public final void updateZoom(float zoomScale) {
        StyleRegistry registry = StyleRegistry.getInstance();
        StyleEntry outlineEntry = registry.getDashEntry(strokeWidth, stroke, dashArray, linecap);
        // The width is rescaled only when the registry has an entry for these four values.
        if (outlineEntry != null)
            outlineEntry.setStrokeWidth(strokeWidth * zoomScale);
    }

    @Override
    public final void updateScale(float scale) {
    }

    @Override
    public final void prepare(RenderContext context, int[] keys) {
    }

    @Override
    public final void emit(RenderContext context, int[] keys) {
        StyleRegistry registry = StyleRegistry.getInstance();
        // The slot that gets -1 here is where Outline2 passes a second entry's hashCode.
        StyleEntry outlineEntry = registry.getDashEntry(strokeWidth, stroke, dashArray, linecap);
        ((List) context.layers.get(layerIndex)).add(new RenderElement(context.zoomLevel, outlineEntry.id, -1));

    }
}
