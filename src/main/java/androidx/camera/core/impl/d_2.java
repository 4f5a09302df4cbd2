package androidx.camera.core.impl;

/** Holds the object a delegate was created around (a fresh lock object for MultiTypeDelegate). */
public final class d_2 {
    public final Object a;

    public d_2(Object a) {
        this.a = a;
    }
}
