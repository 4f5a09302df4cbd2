package capture;

import android.hardware.camera2.CameraCaptureSession;

/** An open camera capture session. */
public final class CaptureSession {
    public final CameraCaptureSession session;

    public CaptureSession(CameraCaptureSession session) {
        this.session = session;
    }

    public void close() {
        session.close();
    }
}
