/*
 * Shows a full-screen dialog fragment that inflates add_trip_item_dialog. showDialog packs the
 * edit flag and two strings into the arguments and shows the dialog under its class name as tag.
 * onCreate registers it through TravelUtils, onCreateView adjusts input handling before inflating,
 * and onViewCreated logs a view event.
 */
package app.trip.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;

import com.alivetravel.app.R;

import app.dialog2.CallbackDialog;
import app.travel.util.TravelUtils;
import app.util5.AppUtils;
import app.util5.EventReporter;

public class AddTripItemDialog extends CallbackDialog {

    public static void showDialog(final FragmentManager fm,
                                  final String tiId,
                                  final String ky,
                                  final boolean isEditMode) {
        // Uses the same tag passed to show below, so it targets an earlier instance of this
        // dialog.
        CallbackDialog.removeFragment(fm, AddTripItemDialog.class.toString());
        final AddTripItemDialog dialog = new AddTripItemDialog();
        dialog.setStyle(0, R.style.Theme_Mtrip_Dialog_FullScreen);
        // Arguments go in a Bundle so the fragment can still read them after Android recreates it.
        final Bundle args = new Bundle();
        args.putBoolean("is_edit_mode", isEditMode);
        args.putString("NETWORK_3G_PING_SPEED_ID", tiId);
        args.putString("KY_DATA", ky);
        dialog.setArguments(args);
        dialog.show(fm, AddTripItemDialog.class.toString());
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TravelUtils.registerChildFragmentCallback(this);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        AppUtils.adjustDialogInput(this);
        // attachToRoot is false because the fragment machinery attaches the returned view itself.
        return inflater.inflate(R.layout.add_trip_item_dialog, container, false);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs each time the view is created, so a recreated dialog logs again.
        EventReporter.logActivityView(getContext(), "Add travel item");
    }
}
