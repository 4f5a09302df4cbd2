// Stand-in for the value a CameraX camera-state observable reports (r0_2): a is the camera's state.
package androidx.camera.core.impl;

public final class r0_2 {
    public final s_2 a;

    public r0_2(s_2 a) {
        this.a = a;
    }
}
