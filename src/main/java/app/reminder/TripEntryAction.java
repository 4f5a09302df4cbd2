/*
 * Mode-switched dialog action for the trip entry screen: proceed() asks the activity for a
 * location request whose code depends on the mode, and confirm() adjusts the remembered-location
 * panel held by the activity's presenter. Both methods read the activity and its presenter at call
 * time, so they act on whatever binder is current when the dialog button is pressed.
 */
package app.reminder;

import android.view.View;

import app.trip.ui.TripEntryBinder;
import com.velbevik.view.travel.destination.TripEntryActivity;
import util.AppUtils;

/**
 * Dialog action for TripEntryActivity; the mode selects the location request code
 * and how the remembered location panel is updated.
 */
public final class TripEntryAction extends AppUtils {

    public final int mode;
    public final TripEntryActivity activity;

    public TripEntryAction(TripEntryActivity activity,int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void confirm() {
        // Only modes 1 and 2 touch the panel; mode 0 and any other value do nothing on confirm.
        // Each branch skips a finishing activity or a null presenter, so a closing screen or one
        // without a binder is left alone.
        switch (mode) {
            case 1:
                if (!activity.isFinishing()) {
                    TripEntryBinder binder = activity.presenter;
                    if (binder != null) {
                        binder.rememberLocation.updateVisibility(binder.currentTrip);
                    }
                }
                break;
            case 2:
                if (!activity.isFinishing()) {
                    TripEntryBinder binder = activity.presenter;
                    // Visibility 8 is View.GONE, so mode 2 hides the selected-style view outright
                    // instead of recomputing its visibility from the current trip as mode 1 does.
                    if (binder != null) {
                        ((View) binder.rememberLocation.selectedStyle).setVisibility(8);
                    }
                }
                break;
        }
    }

    @Override
    public final void proceed() {
        // Modes 0, 1 and 2 map to request codes 724, 720 and 723; any other mode falls through to
        // 726. Every call passes the same two flags, true then false.
        switch (mode) {
            case 0:
                activity.requestLocation(724, true, false);
                break;
            case 1:
                activity.requestLocation(720, true, false);
                break;
            case 2:
                activity.requestLocation(723, true, false);
                break;
            default:
                activity.requestLocation(726, true, false);
                break;
        }
    }
}
