/*
 * Handles the buttons of TripOrderDialog, choosing the action by the kind passed in: 0 for the
 * back button, 1 for the map icon, 2 for the switch-day row, as wired in
 * TripOrderDialog.onViewCreated. Any kind above 1 takes the switch-day branch.
 */
package app.itinerary.order;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import app.dialog2.CallbackDialog;
import app.guide.action.NavigationHelper;
import app.travel.util.TravelUtils;

import com.alivetravel.app.R;
import com.velbevik.view.itinerary.map.ItineraryMapSwitchActivity;

import itinerary.SwitchDayDialog;

public final class OrderClickListener implements View.OnClickListener {
    public final int kind;
    public final TripOrderDialog dialog;

    public OrderClickListener(TripOrderDialog dialog, int kind) {
        this.kind = kind;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        final TripOrderDialog dialog = this.dialog;
        switch (this.kind) {
            case 0: {
                // The task is scheduled only when the dialog sits on an
                // ItineraryMapSwitchActivity; the dialog is dismissed either way.
                if (dialog.getActivity() instanceof ItineraryMapSwitchActivity) {
                    NavigationHelper.scheduleTask(dialog.getActivity());
                }
                dialog.dismiss();
                return;
            }
            case 1: {
                final FragmentActivity activity = dialog.getActivity();
                // Navigation is skipped when TravelUtils reports the host activity unavailable.
                if (!TravelUtils.isUnavailable(activity)) {
                    NavigationHelper.startActivityOfClass(activity, ItineraryMapSwitchActivity.class, true);
                }
                return;
            }
            default:
                final FragmentManager fragmentManager = dialog.getFragmentManagerOrNull();
                // Removes any fragment tagged "loading" before the switch-day dialog is shown
                // under its class name as tag.
                CallbackDialog.removeFragment(fragmentManager, "loading");
                SwitchDayDialog switchDayDialog = new SwitchDayDialog();
                switchDayDialog.setStyle(1, R.style.DialogStyle);
                Bundle bundle = new Bundle();
                bundle.putInt("facebook-session", 56000);
                bundle.putBoolean("KEY_BTN_AUTO_DISMISS", true);
                switchDayDialog.setArguments(bundle);
                switchDayDialog.show(fragmentManager, SwitchDayDialog.class.toString());
        }
    }
}
