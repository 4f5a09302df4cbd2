package dialogs;

import android.app.Activity;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import common.Utils;

public final class Dialogs {
    private Dialogs() {
    }

    /** True when online; otherwise the message is shown and false returned. */
    public static boolean ensureOnline(int messageId, Fragment fragment) {
        if (Utils.isNetworkAvailable(fragment.getContext())) {
            return true;
        }
        Activity activity = fragment.getActivity();
        if (activity != null && !activity.isFinishing()) {
            new AlertDialog.Builder(activity).setMessage(messageId).setPositiveButton(android.R.string.ok, null).show();
        }
        return false;
    }

    public static void showAlert(String title, String message, Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity).setTitle(title).setMessage(message).setPositiveButton(android.R.string.ok, null).show();
    }
}
