// Stand-in for a CameraX callback queue (k1_2): a runs a scheduled callback.
package androidx.camera.core.impl;

public class k1_2 {
    public void a(Runnable callback) {
        callback.run();
    }
}
