package n1;

import android.graphics.Path;

import androidx.core.graphics.PathParser;

/** One node of vector path data: a command letter and its arguments. */
public class f_2 {
    public final char a;
    public final float[] c;

    public f_2(float[] params, char type) {
        this.a = type;
        this.c = params;
    }

    public f_2(f_2 node) {
        this.a = node.a;
        this.c = node.c.clone();
    }

    /** Draws the nodes into path, as the path data they stand for. */
    public static void b(f_2[] nodes, Path path) {
        StringBuilder data = new StringBuilder();
        for (f_2 node : nodes) {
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
