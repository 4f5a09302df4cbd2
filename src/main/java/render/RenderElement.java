package render;

/**
 * One draw of a layer: either a circle (fill and stroke style ids, centre and radius) or a way
 * (zoom level, its fill or stroke style id and a second style id, -1 for none).
 */
public class RenderElement {
    public final byte zoomLevel;
    public final int styleId;
    public final int secondStyleId;
    public final double[] center;
    public final float radius;

    public RenderElement(int styleId, int secondStyleId, double[] center, float radius) {
        this.zoomLevel = -1;
        this.styleId = styleId;
        this.secondStyleId = secondStyleId;
        this.center = center;
        this.radius = radius;
    }

    public RenderElement(byte zoomLevel, int styleId, int secondStyleId) {
        this.zoomLevel = zoomLevel;
        this.styleId = styleId;
        this.secondStyleId = secondStyleId;
        this.center = null;
        this.radius = 0.0f;
    }
}
