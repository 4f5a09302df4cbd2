package capture;

import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CaptureRequest;

import java.util.ArrayList;
import java.util.List;

/** Capture requests waiting to go to a session; flush sends them all as one burst. */
public final class CaptureRequestQueue {
    public final CameraCaptureSession session;
    public final CameraCaptureSession.CaptureCallback callback;
    public final List<CaptureRequest> pending = new ArrayList<>();

    public CaptureRequestQueue(CameraCaptureSession session, CameraCaptureSession.CaptureCallback callback) {
        this.session = session;
        this.callback = callback;
    }

    public void flush() {
        List<CaptureRequest> requests;
        synchronized (pending) {
            if (pending.isEmpty()) {
                return;
            }
            requests = new ArrayList<>(pending);
            pending.clear();
        }
        try {
            session.captureBurst(requests, callback, null);
        } catch (CameraAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
