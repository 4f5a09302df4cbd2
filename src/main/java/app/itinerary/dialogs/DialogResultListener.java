/*
 * Resets the LocateTravelerDialogFragment's waiting button on an activity result. Both kinds do
 * the same thing, and the ActivityResult is cast but never read, so the result code makes no
 * difference.
 */
package app.itinerary.dialogs;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

public final class DialogResultListener implements ActivityResultCallback {
    public final int kind;
    public final LocateTravelerDialogFragment dialog;

    public DialogResultListener(LocateTravelerDialogFragment locateTravelerDialogFragment, int kind) {
        this.kind = kind;
        this.dialog = locateTravelerDialogFragment;
    }

    @Override
    public final void onActivityResult(Object obj) {
        int kind = this.kind;
        ActivityResult result = (ActivityResult) obj;
        switch (kind) {
            case 0:
                this.dialog.resetWaitingButton();
                return;
            default:
                this.dialog.resetWaitingButton();
                return;
        }
    }
}
