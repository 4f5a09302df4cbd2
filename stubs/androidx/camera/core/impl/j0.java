// Stand-in for a CameraX use-case config (j0) built from an OptionsBundle.
package androidx.camera.core.impl;

public final class j0 implements q1_2 {
    public final w0_2 a;

    public j0(w0_2 a) {
        this.a = a;
    }

    @Override
    public a0_2 m() {
        return a;
    }
}
