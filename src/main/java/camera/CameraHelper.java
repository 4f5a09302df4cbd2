package camera;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.PickVisualMediaRequest;
import androidx.activity.result.contract.ActivityResultContracts;

/** Picks a photo when the device has no camera to take one. */
public final class CameraHelper {
    private CameraHelper() {
    }

    /** Starts the system photo picker, images only, on a PickVisualMedia launcher. */
    public static void launchCamera(ActivityResultLauncher launcher) {
        launcher.launch(new PickVisualMediaRequest.Builder()
                .setMediaType(ActivityResultContracts.PickVisualMedia.ImageOnly.INSTANCE)
                .build());
    }
}
