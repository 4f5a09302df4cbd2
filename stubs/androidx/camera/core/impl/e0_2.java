// Stand-in for CameraX's CameraControl.OperationCanceledException (e0_2).
package androidx.camera.core.impl;

public final class e0_2 extends Exception {
    public e0_2(String message) {
        super(message);
    }
}
