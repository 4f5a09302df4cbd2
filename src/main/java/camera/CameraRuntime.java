package camera;

import android.content.Context;

import factory.CameraBackend;

/** The camera set-up of the process; its backend is set once initialisation has finished. */
public final class CameraRuntime {
    public final Context context;
    public CameraBackend cameraBackend;

    public CameraRuntime(Context context) {
        this.context = context.getApplicationContext();
    }
}
