// Stand-in for CameraX's CameraValidator.CameraIdListIncorrectException (w_2).
package androidx.camera.core.impl;

public class w_2 extends Exception {
    public w_2(String message, Throwable cause) {
        super(message, cause);
    }
}
