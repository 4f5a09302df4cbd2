package app.permission;

import androidx.activity.result.ActivityResultLauncher;
import androidx.fragment.app.Fragment;

import app.util5.AppUtils;

/** Permissions the system no longer prompts for are granted from the app's settings screen. */
public final class PermissionHelper {

    private PermissionHelper() {
    }

    /** Opens the app's settings screen through the launcher, so its result reaches the host. */
    public static void request(boolean explain, ActivityResultLauncher launcher, Fragment host) {
        AppUtils.openAppSettings(launcher, host);
    }
}
