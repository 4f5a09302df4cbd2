package alert;

import android.app.Activity;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.alivetravel.app.R;

/** Small alert dialogs shown straight on an activity. */
public final class AlertHelper {

    private AlertHelper() {
    }

    /**
     * Asks before a link logs in another account than the one signed in; onConfirm runs on
     * Continue, Cancel keeps the current session.
     */
    public static void showConfirmation(DialogInterface.OnClickListener onConfirm, Activity activity) {
        new AlertDialog.Builder(activity, R.style.MtripAlertDialogStyle)
                .setMessage(R.string.Log_out_from_account)
                .setPositiveButton(R.string.Continue, onConfirm)
                .setNegativeButton(R.string.Cancel, null)
                .show();
    }
}
