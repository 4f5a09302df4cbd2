// Stand-in for CameraX's CameraStateRegistry (v_2): b is its lock, c the concurrent-camera operating mode, and
// b() recounts the cameras that may open. No camera device exists here, so there is nothing to recount.
package androidx.camera.core.impl;

public class v_2 {
    public final Object b = new Object();
    public int c;

    public void b() {
    }
}
