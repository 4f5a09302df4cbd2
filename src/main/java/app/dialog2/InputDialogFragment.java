/*
 * Shows a text-entry dialog. showInputDialog removes any earlier instance under the class-name
 * tag, then stores the title, current text, input type and hint as arguments and shows a new
 * dialog. buildDialog inflates the edit field and wires OK to InputDialogClickListener and Cancel
 * to ActionDialogClickListener, both with index 0. Filling in the current text is left to
 * InputDialogShowListener. Every dismiss hides the keyboard.
 */
package app.dialog2;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.fragment.app.FragmentManager;

import com.alivetravel.app.R;

import androidx.appcompat.app.AlertDialog;
import app.util3.AppUtils;

public class InputDialogFragment extends MessageDialog {
    public static void showInputDialog(int inputType, FragmentManager activity, String editTextMessage, String currentText, String hitText) {
        // Removing by the same tag used to show the dialog replaces any input dialog already shown
        // under it.
        removeFragment(activity, InputDialogFragment.class.toString());
        InputDialogFragment dialog = new InputDialogFragment();
        Bundle args = new Bundle();
        args.putInt("facebook-session", 58500);
        args.putString("title_key", editTextMessage);
        args.putString("KY_TEXT_VALUE", currentText);
        args.putInt("inputType", inputType);
        args.putString("hint", hitText);
        dialog.setArguments(args);
        dialog.show(activity, InputDialogFragment.class.toString());
    }

    @Override
    public final void onDismiss(@NonNull DialogInterface dialog) {
        AppUtils.hideKeyboardFromFocus(this.getActivity());
        super.onDismiss(dialog);
    }

    @Override
    public final AlertDialog buildDialog() {
        View view = this.getActivity().getLayoutInflater().inflate(R.layout.dialog_itinerary_name, null);
        AppCompatEditText editText = view.findViewById(R.id.textET);
        Bundle args = this.getArguments();
        editText.setHint(args.getString("hint"));
        int inputType = args.getInt("inputType");

        // Passing -1 keeps the input type set by the layout.
        if (inputType != -1) {
            editText.setInputType(inputType);
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this.getActivity(), R.style.MtripAlertDialogStyle_white);
        builder.setPositiveButton(R.string.OK, new InputDialogClickListener(this, editText, 0));
        builder.setNegativeButton(R.string.Cancel, new ActionDialogClickListener(this, 0));
        builder.setView(view);
        builder.setTitle(args.getString("title_key"));
        // showInputDialog never sets "KY_TEXT", so for dialogs it creates the message is null and
        // no message line appears.
        String message = args.getString("KY_TEXT");

        builder.setMessage(message);

        AlertDialog dialog = builder.create();
        // Forces the soft keyboard visible as soon as the field gains focus, so the user does not
        // have to tap the field again.
        editText.setOnFocusChangeListener((focused, hasFocus) -> { if (hasFocus) dialog.getWindow().setSoftInputMode(android.view.WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE); });
        // The show listener needs the built AlertDialog, so it can only be attached after
        // create().
        dialog.setOnShowListener(new InputDialogShowListener(this, dialog, args, editText));
        return dialog;
    }

}
