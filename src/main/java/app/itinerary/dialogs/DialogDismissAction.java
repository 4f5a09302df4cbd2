/*
 * Runs one of two actions for a LocateTravelerDialogFragment, chosen by kind. Kind 0 dismisses the
 * dialog, and any other kind calls LocationUtils.requestLocation with code 731, both flags true
 * and the dialog as requester.
 */
package app.itinerary.dialogs;

import common.ActionCallback;

import app.location3.LocationUtils;

public final class DialogDismissAction extends ActionCallback {
    public final int kind;
    public final LocateTravelerDialogFragment dialog;

    public DialogDismissAction(LocateTravelerDialogFragment locateTravelerDialogFragment, int kind) {
        super();
        this.kind = kind;
        this.dialog = locateTravelerDialogFragment;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                this.dialog.dismiss();
                return;
            default: {
                LocateTravelerDialogFragment dialogFragment = this.dialog;
                LocationUtils.requestLocation(731, true, true, dialogFragment);
                return;
            }
        }
    }
}
