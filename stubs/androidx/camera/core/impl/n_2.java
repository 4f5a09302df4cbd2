// Stand-in for CameraX's CameraCaptureFailure (n_2), handed to a capture callback when a capture fails.
package androidx.camera.core.impl;

public class n_2 {
}
