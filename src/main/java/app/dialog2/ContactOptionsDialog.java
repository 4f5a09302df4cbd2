/*
 * Replaces MessageDialog's message and buttons with a three-item action list: email, message and
 * add to calendar.
 */
package app.dialog2;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import com.alivetravel.app.R;

public class ContactOptionsDialog extends MessageDialog {

    public static void showMessageOption(int in_mess, FragmentManager fragmentManager) {
        // Removes any earlier instance under the class-name tag before showing a new one. The
        // fixed request code -111 and the mess value travel in the arguments.
        ContactOptionsDialog.removeFragment(fragmentManager, ContactOptionsDialog.class.toString());
        ContactOptionsDialog messageDialog = new ContactOptionsDialog();
        Bundle args = new Bundle();
        args.putInt("facebook-session", -111);
        args.putInt("mess", in_mess);
        messageDialog.setArguments(args);
        messageDialog
                .show(fragmentManager, ContactOptionsDialog.class.toString());
    }

    @Override
    public final androidx.appcompat.app.AlertDialog buildDialog() {
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(getActivity(),
                R.style.MtripAlertDialogStyle);
        CharSequence[] actions = new CharSequence[]{getString(R.string.Email),
                getString(R.string.Message),
                getString(R.string.Add_to_calendar)};
        // The value 2 goes to both the click listener and the show listener. ItineraryDialog
        // passes 3 for the same three items.
        ActionDialogClickListener listener = new ActionDialogClickListener(this, 2);
        // list items and their click listener
        builder.setItems(actions, listener);
        androidx.appcompat.app.AlertDialog dialog = builder.create();
        dialog.setOnShowListener(new DialogShowListener(this, dialog, 2));
        return dialog;
    }

}
