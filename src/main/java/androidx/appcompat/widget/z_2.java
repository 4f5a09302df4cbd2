package androidx.appcompat.widget;

import android.view.View;

/**
 * Holder of a place search screen: b the text field, c the result list, d its adapter, e the
 * selection delegate, f the attribution view and g the text watcher.
 */
public final class z_2 {
    public final int kind;
    public Object b;
    public Object c;
    public Object d;
    public Object e;
    public Object f;
    public Object g;

    public z_2(int kind) {
        this.kind = kind;
    }

    /** Shows or hides the result list and its attribution. */
    public final void l(int visibility) {
        ((View) c).setVisibility(visibility);
        ((View) f).setVisibility(visibility);
    }
}
