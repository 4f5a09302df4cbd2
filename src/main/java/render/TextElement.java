package render;

/** A text placed at a point: its key id, position, size in pixels and its text and outline style ids. */
public class TextElement {
    public final int keyId;
    public final double x;
    public final double y;
    public final int width;
    public final int height;
    public final int styleId;
    public final int outlineStyleId;

    public TextElement(int keyId, double x, double y, int width, int height, int styleId, int outlineStyleId) {
        this.keyId = keyId;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.styleId = styleId;
        this.outlineStyleId = outlineStyleId;
    }
}
