/*
 * Styles an alert when it is first shown. showAction picks the MessageDialog subclass that styles
 * the buttons, so host must be that exact type or the cast throws ClassCastException.
 */
package app.dialog2;

import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.alivetravel.app.R;

import androidx.appcompat.app.AlertDialog;
import app.compat.ColorUtils;
import itinerary.DeleteItineraryDialog;

public final class DialogShowListener implements DialogInterface.OnShowListener {
    public final AlertDialog dialog;
    public final MessageDialog host;
    public final int showAction;

    public DialogShowListener(MessageDialog host, AlertDialog dialog, int showAction) {
        this.showAction = showAction;
        this.host = host;
        this.dialog = dialog;
    }

    @Override
    public final void onShow(DialogInterface dialogInterface) {
        switch (this.showAction) {
            case 0:
                // Action 0 uses the base MessageDialog styling without a cast.
                this.host.styleButtons(this.dialog);
                break;
            case 1:
                ((PhotoSourceDialog) this.host).styleButtons(this.dialog);
                break;
            case 2:
                ((ContactOptionsDialog) this.host).styleButtons(this.dialog);
                break;
            case 3:
                ((ItineraryDialog) this.host).styleButtons(this.dialog);
                break;
            case 4:
                ((ContactDialog) this.host).styleButtons(this.dialog);
                break;
            case 5:
                WaitingDialogFragment waitingFragment = (WaitingDialogFragment) this.host;
                AlertDialog dialog = this.dialog;
                waitingFragment.styleButtons(dialog);
                View messageView = dialog.findViewById(android.R.id.message);
                // Action 5 also centers the message text; 17 is Gravity.CENTER.
                if (messageView instanceof TextView)
                    ((TextView) messageView).setGravity(17);
                break;
            default:
                DeleteItineraryDialog itineraryDialog = (DeleteItineraryDialog) this.host;
                // Any other action colors the positive button (-1) red for a DeleteItineraryDialog
                // host.
                this.dialog.getButton(-1).setTextColor(ColorUtils.getColorStateList(itineraryDialog.getContext(), R.drawable._txt_icon_red_color));
        }

    }
}
