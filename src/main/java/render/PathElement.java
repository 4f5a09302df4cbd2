package render;

/** A text drawn along a path segment: the segment's end points (x1, y1, x2, y2), the key id, its style id and the offset along it. */
public class PathElement {
    public final int[] nodes;
    public final int keyId;
    public final int styleId;
    public final float offset;

    public PathElement(int[] nodes, int keyId, int styleId, float offset) {
        this.nodes = nodes;
        this.keyId = keyId;
        this.styleId = styleId;
        this.offset = offset;
    }
}
