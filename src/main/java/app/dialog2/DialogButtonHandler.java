/*
 * Handles the buttons of a MessageDialog's alert. buttonAction 0 reports a positive click and 1 a
 * negative click; any other value reports a neutral click. Every case dismisses the dialog
 * afterwards.
 */
package app.dialog2;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import app.travel.util.TravelUtils;

public final class DialogButtonHandler implements DialogInterface.OnClickListener {
    public final MessageDialog host;
    public final int buttonAction;

    public DialogButtonHandler(MessageDialog host, int buttonAction) {
        this.buttonAction = buttonAction;
        this.host = host;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        // The action fixed at construction picks the callback; the which argument is not read.
        switch (this.buttonAction) {
            case 0:
                BaseDialog dialog = this.host;
                CallbackDialog.notifyPositiveClick(dialog);
                dialog.dismiss();
                break;
            case 1:
                dialog = this.host;
                CallbackDialog.notifyNegativeClick(dialog);
                dialog.dismiss();
                break;
            default:
                MessageDialog hostDialog = this.host;
                Bundle argBundle = hostDialog.getArguments();
                // Without arguments no neutral callback is sent, but the dialog is still
                // dismissed. The parent fragment is preferred over the activity, and only one of
                // them is notified.
                if (argBundle != null) {
                    if (hostDialog.getParentFragment() instanceof DialogResultListener) {
                        ((DialogResultListener) hostDialog.getParentFragment()).onNeutralBtnClick(argBundle.getInt("facebook-session"), argBundle.getString("KY_DATA"), TravelUtils.getParcelableCompat(argBundle, "KY_CUST_DATA", Intent.class));
                    } else if (hostDialog.getActivity() instanceof DialogResultListener) {
                        ((DialogResultListener) hostDialog.getActivity()).onNeutralBtnClick(argBundle.getInt("facebook-session"), argBundle.getString("KY_DATA"), TravelUtils.getParcelableCompat(argBundle, "KY_CUST_DATA", Intent.class));
                    }

                }
                hostDialog.dismiss();
        }

    }
}
