package androidx.camera.core.impl;

import java.util.Comparator;

import app.guide7.AStarNode;
import items.ArItem;

/**
 * Comparators picked by kind: 25 orders file names alphabetically (as Collections.sort does, so a
 * binary search with it finds names in a sorted list), 28 puts the AR items farthest from the
 * viewer first so nearer ones are drawn over them, and 29 orders route nodes by their f score,
 * lowest first.
 */
public final class MultiTypeComparator implements Comparator<Object> {
    public final int kind;

    public MultiTypeComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public int compare(Object first, Object second) {
        switch (kind) {
            case 28:
                return Float.compare(squaredDistance((ArItem) second), squaredDistance((ArItem) first));
            case 29:
                return Double.compare(((AStarNode) first).fScore, ((AStarNode) second).fScore);
            default:
                return ((String) first).compareTo((String) second);
        }
    }

    private static float squaredDistance(ArItem item) {
        float[] vector = new float[3];
        System.arraycopy(item.position, 0, vector, 0, 3);
        return vector[0] * vector[0] + vector[1] * vector[1] + vector[2] * vector[2];
    }
}
