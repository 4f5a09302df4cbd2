/*
 * Handles the two buttons of WaitingDialogFragment. Index 0 reports a positive click through
 * CallbackDialog and any other index reports a negative click; both then dismiss. The which
 * argument is ignored, so the outcome depends only on the index given at construction.
 */
package app.dialog2;

import android.content.DialogInterface;

public final class ButtonClickListener2 implements DialogInterface.OnClickListener {
    public final int buttonIndex;
    public final WaitingDialogFragment dialog;

    public ButtonClickListener2(WaitingDialogFragment dialog, int buttonIndex) {
        this.buttonIndex = buttonIndex;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (this.buttonIndex) {
            case 0:
                WaitingDialogFragment permissionDialog = this.dialog;
                CallbackDialog.notifyPositiveClick(permissionDialog);
                permissionDialog.dismiss();
                return;
            default:
                WaitingDialogFragment dialog2 = this.dialog;
                CallbackDialog.notifyNegativeClick(dialog2);
                dialog2.dismiss();
        }
    }
}
