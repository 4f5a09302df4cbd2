/*
 * Finishes the input dialog once it is on screen. It styles the buttons through the fragment,
 * fills the edit field from the "KY_TEXT_VALUE" argument unless that is blank, and attaches an
 * InputTextWatcher bound to the dialog. AlertDialog creates its buttons only when shown, which is
 * why this runs in onShow.
 */
package app.dialog2;

import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.InputTextWatcher;

import androidx.appcompat.app.AlertDialog;
import app.util5.AppUtils;

public final class InputDialogShowListener implements DialogInterface.OnShowListener {
    public final InputDialogFragment dialog;
    public final AlertDialog alertDialog;
    public final Bundle arguments;
    public final AppCompatEditText editText;

    public InputDialogShowListener(InputDialogFragment dialog, AlertDialog alertDialog, Bundle arguments, AppCompatEditText editText) {
        this.dialog = dialog;
        this.alertDialog = alertDialog;
        this.arguments = arguments;
        this.editText = editText;
    }

    @Override
    public final void onShow(DialogInterface dialog) {
            InputDialogFragment textDialog1 = this.dialog;
            AlertDialog alertDialog = this.alertDialog;

            textDialog1.styleButtons(alertDialog);
            String textValue = this.arguments.getString("KY_TEXT_VALUE");
            boolean blank = AppUtils.isBlank(textValue);

            AppCompatEditText editText = this.editText;

            // A blank value leaves the field empty, so the hint stays visible.
            if (!blank) {
                editText.setText(textValue);
            }

            // The watcher is added after setText, so filling in the initial text does not trigger
            // it.
            editText.addTextChangedListener(new InputTextWatcher(alertDialog, 2));
    }
}
