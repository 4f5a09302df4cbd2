package ui;

import java.util.WeakHashMap;

/**
 * View helpers: the views' running property animators, keyed weakly by view.
 */
public final class LayoutUtils {
    public static final WeakHashMap viewMap = new WeakHashMap();
}
