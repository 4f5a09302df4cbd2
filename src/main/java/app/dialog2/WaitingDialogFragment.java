/*
 * Builds the waiting popup as an AlertDialog with the "KY_TEXT" message and up to two buttons.
 * Each button is added only when its label argument is non-blank: the positive one with
 * ButtonClickListener2 index 0, the negative one with index 1. A DialogShowListener is attached
 * once the dialog is created.
 */
package app.dialog2;

import android.os.Bundle;
import android.view.View;

import com.alivetravel.app.R;

import androidx.appcompat.app.AlertDialog;
import app.util5.AppUtils;

public class WaitingDialogFragment extends MessageDialog {
    @Override
    public final AlertDialog buildDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.getActivity(), R.style.MtripAlertDialogStyle);
        Bundle args = this.getArguments();
        String btnTextRight = args.getString("KEY_BTN_NEGATIVE");
        String btnTextLeft = args.getString("KEY_BTN_POSITIVE");

        // When both labels are blank, the dialog has no buttons.
        if (!AppUtils.isBlank(btnTextLeft)) {
            builder.setPositiveButton(btnTextLeft, new ButtonClickListener2(this, 0));
        }

        if (!AppUtils.isBlank(btnTextRight)) {
            builder.setNegativeButton(btnTextRight, new ButtonClickListener2(this, 1));
        }

        View view = this.getActivity().getLayoutInflater().inflate(R.layout.popup_waiting, null);
        builder.setView(view);
        builder.setMessage(args.getString("KY_TEXT"));

        AlertDialog dialog = builder.create();
        // Attached after create() because the listener needs the built dialog.
        dialog.setOnShowListener(new DialogShowListener(this, dialog, 5));

        return dialog;
    }
}
