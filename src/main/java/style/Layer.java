/*
 * Shared contract for style layers: they respond to zoom and scale, then add render elements.
 */
package style;

import render.RenderContext;

public interface Layer {
    void updateZoom(float zoomScale);

    void updateScale(float scale);

    void prepare(RenderContext context, int[] keys);

    void emit(RenderContext context, int[] keys);
}
