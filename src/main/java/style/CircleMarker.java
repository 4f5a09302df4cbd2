/*
 * Draws a circle at the feature's center from parsed CircleAttrs. When the radius scales,
 * updateZoom must run before prepare, because it sets currentRadius and widens the stroke of the
 * registry entry that prepare passes as the second id. prepare adds one render element to the
 * layer list at layerIndex; emit and updateScale do nothing.
 */
package style;

import java.util.List;

import paint.StyleEntry;
import paint.StyleRegistry;
import render.RenderContext;
import render.RenderElement;

public final class CircleMarker implements Layer {
    public final int layerIndex;
    public final float radius;
    public final boolean scaleRadius;
    public final int stroke;
    public final float strokeWidth;
    public final int fill;
    /**
     * For a circle that does not scale, this holds the radius from the start; for a scaling one it
     * stays 0 until the first updateZoom.
     */
    public float currentRadius; // radius passed to the render element

    public CircleMarker(CircleAttrs attrs) {
        fill = attrs.fill;
        layerIndex = attrs.layerIndex;
        radius = attrs.radius;
        scaleRadius = attrs.scaleRadius;
        stroke = attrs.stroke;
        strokeWidth = attrs.strokeWidth;

        // no need to rescale when static
        if (!scaleRadius) {
            currentRadius = radius;
        }

    }

    @Override
    public final void updateZoom(float zoomScale) {
        // Example: radius 4 at zoomScale 2.5 gives a current radius of 10 and a stroke width of
        // strokeWidth times 2.5.
        if (scaleRadius) {
            // update current radius
            currentRadius = radius * zoomScale;

            StyleRegistry registry = StyleRegistry.getInstance();
            StyleEntry outlineEntry = registry.getCircleEntry(6, radius,
                    scaleRadius, fill, stroke, strokeWidth);
            outlineEntry.setStrokeWidth(strokeWidth * zoomScale);

        }
    }

    @Override
    public final void updateScale(float scale) {
    }

    @Override
    public final void prepare(RenderContext context, int[] keys) {
        // The lookup with 6 uses the same arguments as updateZoom, so it reaches the entry whose
        // stroke width was scaled there.
        float renderWidth = currentRadius;
        StyleRegistry registry = StyleRegistry.getInstance();
        StyleEntry entry = registry.getCircleEntry(5, radius,
                scaleRadius, fill, stroke, strokeWidth);
        StyleEntry outlineEntry = registry.getCircleEntry(6, radius,
                scaleRadius, fill, stroke, strokeWidth);
        ((List) context.layers.get(layerIndex)).add(new RenderElement(entry.id,
                outlineEntry.id, context.center, renderWidth));
    }

    @Override
    public final void emit(RenderContext context, int[] keys) {
    }
}
