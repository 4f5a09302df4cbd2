/*
 * Dialog callback for the trip entry screen with two branches, mode 0 and every other mode.
 * proceed() starts a location request whose code depends on the branch, confirm() hides or
 * refreshes the remembered-location panel on the activity's presenter, and dismiss() resets the
 * presenter. Presenter and activity are read at call time.
 */
package app.reminder;

import android.view.View;

import app.trip.ui.TripEntryBinder;
import com.velbevik.view.travel.destination.TripEntryActivity;
import permission.location.DialogOptions;

/**
 * Dialog callback for TripEntryActivity; the mode selects the location request code
 * and how the remembered location panel is updated.
 */
public final class TripEntryCallback implements DialogOptions {

    public final int mode;
    public final TripEntryActivity activity;

    public TripEntryCallback(TripEntryActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void proceed() {
        // Mode 0 requests with code 7472; any other mode uses 741, with the same true, false
        // flags.
        switch (mode) {
            case 0:
                activity.requestLocation(7472, true, false);
                break;
            default:
                activity.requestLocation(741, true, false);
                break;
        }
    }

    @Override
    public final void confirm() {
        // The branches are the reverse of TripEntryAction: here mode 0 hides the panel (8 is
        // View.GONE) and every other mode recomputes its visibility from the current trip. Both
        // skip a finishing activity or a null presenter.
        switch (mode) {
            case 0:
                if (!activity.isFinishing()) {
                    TripEntryBinder binder = activity.presenter;
                    if (binder != null) {
                        ((View) binder.rememberLocation.selectedStyle).setVisibility(8);
                    }
                }
                break;
            default:
                if (!activity.isFinishing()) {
                    TripEntryBinder binder = activity.presenter;
                    if (binder != null) {
                        binder.rememberLocation.updateVisibility(binder.currentTrip);
                    }
                }
                break;
        }
    }

    @Override
    public final void dismiss() {
        // Both branches call resetPresenter(), so dismissing behaves the same for every mode.
        switch (mode) {
            case 0:
                int defaultRequestCode = TripEntryActivity.DEFAULT_VALUE;
                activity.resetPresenter();
                break;
            default:
                int defaultRequestCode2 = TripEntryActivity.DEFAULT_VALUE;
                activity.resetPresenter();
                break;
        }
    }
}
