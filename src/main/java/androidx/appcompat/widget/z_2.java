package androidx.appcompat.widget;

import android.view.View;

/**
 * Holder of a screen's views. For a place search: b the text field, c the result list, d its
 * adapter, e the selection delegate, f the attribution view and g the text watcher; a row or
 * panel binding keeps its seven views in a to g.
 */
public final class z_2 {
    public final int kind;
    public Object a;
    public Object b;
    public Object c;
    public Object d;
    public Object e;
    public Object f;
    public Object g;

    public z_2(int kind) {
        this.kind = kind;
    }

    public z_2(Object a, Object b, Object c, Object d, Object e, Object f, Object g) {
        this.kind = 0;
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = d;
        this.e = e;
        this.f = f;
        this.g = g;
    }

    /** Shows or hides the result list and its attribution. */
    public final void l(int visibility) {
        ((View) c).setVisibility(visibility);
        ((View) f).setVisibility(visibility);
    }
}
