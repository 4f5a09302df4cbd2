// Stand-in for CameraX's DeferrableSurface (f0_2): a surface handed to the camera later; used by identity as a map key.
// j is the class of the component that owns it (e.g. MediaCodec), a = close.
package androidx.camera.core.impl;

public class f0_2 {
    public Class j;
    public boolean closed;

    public void a() {
        synchronized (this) {
            closed = true;
        }
    }
}
