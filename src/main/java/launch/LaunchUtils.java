package launch;

import android.content.Intent;

import androidx.activity.result.ActivityResultLauncher;

public final class LaunchUtils {
    private LaunchUtils() {
    }

    /** Opens the picker for one image; the launcher's callback receives the chosen picture. */
    @SuppressWarnings("unchecked")
    public static void launch(ActivityResultLauncher launcher) {
        if (launcher != null) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            launcher.launch(intent);
        }
    }
}
