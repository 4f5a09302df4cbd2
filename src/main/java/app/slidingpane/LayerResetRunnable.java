package app.slidingpane;

import android.graphics.Paint;
import android.view.View;

import androidx.slidingpanelayout.widget.SlidingPaneLayout;

import java.util.WeakHashMap;


public final class LayerResetRunnable implements Runnable {
    public final SlidingPaneLayout pane;
    public final View child;

    public LayerResetRunnable(SlidingPaneLayout pane, View child) {
        this.pane = pane;
        this.child = child;
    }

    @Override
    public final void run() {
        View child = this.child;
        // A child already removed from this pane keeps its layer. The runnable still removes
        // itself from the pane's posted runnables either way.
        if (child.getParent() == pane) {
            // Layer type 0 drops the layer. The paint stored in the child's layout params is then
            // reapplied.
            child.setLayerType(0, null);
            pane.getClass();
            Paint paint = (Paint) field(SlidingPaneLayout.LayoutParams.class, "dimPaint", child.getLayoutParams());
            child.setLayerPaint(paint);
        }
        ((java.util.List) field(SlidingPaneLayout.class, "mPostedRunnables", pane)).remove(this);
    }

    /** The library keeps these members package-private. */
    private static Object field(Class<?> owner, String name, Object target) {
        try {
            java.lang.reflect.Field field = owner.getDeclaredField(name);
            field.setAccessible(true);
            return field.get(target);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
