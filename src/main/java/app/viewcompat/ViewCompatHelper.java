package app.viewcompat;

import android.view.View;

import java.util.WeakHashMap;

/** Per-view state kept beside the views without holding them alive. */
public final class ViewCompatHelper {
    public static final WeakHashMap<View, Object> viewStates = new WeakHashMap<>();

    private ViewCompatHelper() {
    }
}
