// Stand-in for CameraX's LensFacingCameraFilter (p0_2): keeps the cameras facing a (1 = back).
package androidx.camera.core.impl;

public final class p0_2 {
    public final int a;

    public p0_2(int a) {
        this.a = a;
    }
}
