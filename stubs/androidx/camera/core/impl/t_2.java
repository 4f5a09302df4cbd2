// Stand-in for CameraX's CameraInfoInternal (t_2): a = addSessionCaptureCallback, j = removeSessionCaptureCallback.
package androidx.camera.core.impl;

import java.util.concurrent.Executor;

public interface t_2 {
    void a(Executor executor, CameraCaptureCallback callback);

    void j(CameraCaptureCallback callback);
}
