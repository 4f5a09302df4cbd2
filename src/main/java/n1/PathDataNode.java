package n1;

import android.graphics.Path;

import androidx.core.graphics.PathParser;

/** One node of vector path data: a command letter and its arguments. */
public class PathDataNode {
    public final char type;
    public final float[] params;

    public PathDataNode(float[] params, char type) {
        this.type = type;
        this.params = params;
    }

    public PathDataNode(PathDataNode node) {
        this.type = node.type;
        this.params = node.params.clone();
    }

    /** Draws the nodes into path, as the path data they stand for. */
    public static void nodesToPath(PathDataNode[] nodes, Path path) {
        StringBuilder data = new StringBuilder();
        for (PathDataNode node : nodes) {
            data.append(node.type);
            for (int i = 0; i < node.params.length; i++) {
                if (i > 0) {
                    data.append(',');
                }
                data.append(node.params[i]);
            }
        }
        PathParser.PathDataNode.nodesToPath(PathParser.createNodesFromPathData(data.toString()), path);
    }
}
