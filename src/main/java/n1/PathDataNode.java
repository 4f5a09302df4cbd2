package n1;

import android.graphics.Path;

import androidx.core.graphics.PathParser;

/** One node of vector path data: a command letter and its arguments. */
public class PathDataNode {
    public final char a;
    public final float[] c;

    public PathDataNode(float[] params, char type) {
        this.a = type;
        this.c = params;
    }

    public PathDataNode(PathDataNode node) {
        this.a = node.a;
        this.c = node.c.clone();
    }

    /** Draws the nodes into path, as the path data they stand for. */
    public static void b(PathDataNode[] nodes, Path path) {
        StringBuilder data = new StringBuilder();
        for (PathDataNode node : nodes) {
            data.append(node.a);
            for (int i = 0; i < node.c.length; i++) {
                if (i > 0) {
                    data.append(',');
                }
                data.append(node.c[i]);
            }
        }
        PathParser.PathDataNode.nodesToPath(PathParser.createNodesFromPathData(data.toString()), path);
    }
}
