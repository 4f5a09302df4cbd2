/*
 * Shows a confirmation dialog for deleting the itinerary. Its texts and buttons come from
 * localized strings placed in the arguments Bundle that MessageDialog reads. A show listener is
 * attached to the AlertDialog once it is built.
 */
package itinerary;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import com.alivetravel.app.R;

import app.dialog2.CallbackDialog;
import app.dialog2.DialogShowListener;
import app.dialog2.MessageDialog;
import androidx.appcompat.app.AlertDialog;

public class DeleteItineraryDialog extends MessageDialog {
    public static void showDeleteDialog(FragmentManager fragmentManager, Context context) {
        // Uses the same class-name tag as the show call below, so any earlier copy registered
        // under that tag is removed before the new one is added.
        CallbackDialog.removeFragment(fragmentManager, DeleteItineraryDialog.class.toString());
        DeleteItineraryDialog deleteItineraryDialog = new DeleteItineraryDialog();
        Bundle bundle = new Bundle();
        // The list fragments in this package read this same key back as their request code.
        bundle.putInt("facebook-session", 55900);
        bundle.putString("KEY_BTN_NEGATIVE", context.getString(R.string.Cancel));
        bundle.putString("KEY_BTN_POSITIVE", context.getString(R.string.Delete));
        // No data payload goes with this alert. The visit delete alert, by contrast, passes the
        // visit id and period type.
        bundle.putString("KY_DATA", null);
        bundle.putString("KY_TEXT", context.getString(R.string.Pressing_reset_trip_button_will_remove_all_the_visits_of_your_trip));
        bundle.putString("title_key", context.getString(R.string.Delete_itinerary));
        bundle.putBoolean("KEY_BTN_AUTO_DISMISS", true);
        deleteItineraryDialog.setArguments(bundle);
        deleteItineraryDialog.show(fragmentManager, DeleteItineraryDialog.class.toString());
    }

    @Override
    public final AlertDialog buildDialog() {
        AlertDialog dialog = super.buildDialog();
        // Attached after super.buildDialog, so the listener wraps the finished AlertDialog with
        // kind 6.
        dialog.setOnShowListener(new DialogShowListener(this, dialog, 6));
        return dialog;
    }
}
