package ui;

import android.util.SparseArray;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.WeakHashMap;

/**
 * Per-view state of the unhandled-key dispatch below API 28, kept in the view's tag: the views
 * that hold listeners, the view that took each key code, and the last event seen.
 */
public final class KeyEventTag {
    public static final ArrayList viewsWithListeners = new ArrayList();

    public WeakHashMap viewsContainingListeners;
    public SparseArray viewsByKeyCode;
    public WeakReference lastEvent;
}
