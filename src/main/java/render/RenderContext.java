package render;

import java.util.ArrayList;
import java.util.List;

/**
 * What one map element is rendered from and into: its zoom level, centre and paths (points as
 * pixel pairs), the per-layer lists of render elements, and the texts, labels and path texts.
 */
public class RenderContext {
    public byte zoomLevel;
    public double[] center;
    public int[][][] paths;
    public final List layers = new ArrayList();
    public final ArrayList texts = new ArrayList();
    public final ArrayList labels = new ArrayList();
    public final ArrayList pathElements = new ArrayList();
}
