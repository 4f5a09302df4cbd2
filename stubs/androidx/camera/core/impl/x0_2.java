// Stand-in for CameraX's PreviewConfig (x0_2), built from an OptionsBundle.
package androidx.camera.core.impl;

public final class x0_2 implements q1_2 {
    public final w0_2 a;

    public x0_2(w0_2 a) {
        this.a = a;
    }

    @Override
    public a0_2 m() {
        return a;
    }
}
