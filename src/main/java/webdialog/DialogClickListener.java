/*
 * Sends a click to the dialog by a fixed action code. Code 0 shares the dialog's shareText as
 * plain text through a send intent, 1 runs performAction, and any other code closes the dialog.
 */
package webdialog;

import android.content.Intent;
import android.view.View;

import app.datepicker.TripUtils;

public final class DialogClickListener implements View.OnClickListener {

    public final int action;
    public final BaseWebDialog dialog;

    public DialogClickListener(BaseWebDialog dialog, int action) {
        this.action = action;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        switch (action) {
            case 0: {
                final Intent intent;
                BaseWebDialog f = dialog;
                intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_TEXT, f.shareText);
                TripUtils.startShareActivity(intent, f.getActivity());
                break;
            }
            case 1:
                dialog.performAction();
                break;
            // Every code other than 0 and 1, negatives included, lands here.
            default: {
                dialog.closeDialog();
            }
        }
    }

}
