package app.slidingpane;

import android.graphics.Paint;
import android.view.View;

import androidx.slidingpanelayout.widget.SlidingPaneLayout;

import java.util.WeakHashMap;

import x1.z0_2;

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
        // itself from p0 either way.
        if (child.getParent() == pane) {
            // Layer type 0 drops the layer. The paint stored in the child's layout params is then
            // reapplied.
            child.setLayerType(0, null);
            pane.getClass();
            Paint paint = ((SlidingPaneLayout.LayoutParams) child.getLayoutParams()).d;
            WeakHashMap cache = z0_2.a;
            child.setLayerPaint(paint);
        }
        pane.p0.remove(this);
    }
}
