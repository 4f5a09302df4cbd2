/*
 * Keeps the AR items in one static list shared by all callers, along with static locks, a
 * comparator and scene values. updateAndSort rewrites each item's position in place and reorders
 * that list with the comparator.
 */
package ar.ui;

import androidx.camera.core.impl.MultiTypeComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

import items.ArItem;
import math.Matrix3;

public abstract class ArScene {
    public static final ArrayList items = new ArrayList<>();
    public static final float[] tmpVector = new float[3];
    public static final Object updateLock = new Object();
    public static final Object renderLock = new Object();
    public static final Object listLock = new Object();
    public static final Object poseLock = new Object();
    public static final MultiTypeComparator depthComparator = new MultiTypeComparator(28);
    public static final float maxDistance = 20.0f;
    public static Matrix3 renderer = new Matrix3();
    public static int state = 0;
    public static int selectedIndex = -1;

    /**
     * Works on the static list itself and returns it, not a copy, and an empty list comes back
     * unchanged. For example, position {2, 0, 5} with elevation 1.5 becomes {2, 1.5, 5}.
     */
    public static ArrayList updateAndSort() {
        ArrayList list = items;
        Iterator it = list.iterator();
        while (it.hasNext()) {
            ArItem item = (ArItem) it.next();
            // The shared scratch array holds the copy while the height is swapped, so the item's
            // other two components carry over unchanged.
            float[] vector = tmpVector;
            System.arraycopy(item.position, 0, vector, 0, 3);
            // the height component is replaced by the item's own elevation
            vector[1] = item.elevation;
            float[] position = item.position;
            if (vector.length == 3) {
                System.arraycopy(vector, 0, position, 0, 3);
            }
        }
        Collections.sort(list, depthComparator);
        return list;
    }

}
