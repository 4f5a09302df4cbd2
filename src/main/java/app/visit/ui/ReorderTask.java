/*
 * Runs the two steps of the reorder, chosen by mode. Mode 1 runs on a worker thread, rewrites the
 * visit order for the trip's days and then posts the mode 0 instance to the UI thread. Mode 0 logs
 * an analytics event, closes the loading indicator, refreshes pictures and dismisses the dialog.
 */
package app.visit.ui;

import android.location.Location;
import android.widget.ToggleButton;

import app.poi2.Poi;

import app.datepicker.DbUtils;

import app.database.TravelDatabase;

import app.util5.AnalyticsLogger;

import app.dialog2.CallbackDialog;

import app.picture.viewmodel.PictureViewModel;

import app.travel.util.TravelUtils;

import app.analytics.AnalyticsEventBuilder;

import geo.GeoPoint;

public final class ReorderTask implements Runnable {
    public final int mode;
    public final ReorderDialog dialog;

    public ReorderTask(ReorderDialog dialog, int mode) {
        this.mode = mode;
        this.dialog = dialog;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0: {
                ReorderDialog dialog = this.dialog;
                // Nothing is done once the fragment is unusable, and that includes closing the
                // loading indicator.
                if (!TravelUtils.isFragmentUnavailable(dialog)) {
                    AnalyticsEventBuilder builder = new AnalyticsEventBuilder();
                    builder.putString("item_category", "itinerary");
                    builder.putString("action", "order");
                    AnalyticsLogger.logOther(dialog.getContext(), builder.bundle);
                    CallbackDialog.dismissLoading(dialog);
                    PictureViewModel.refreshIfAttached(dialog.getActivity());
                    dialog.dismiss();
                    return;
                }
                break;
            }
            default: {
                ReorderDialog dialog = this.dialog;
                TravelDatabase db = TravelDatabase.getInstance(dialog.getContext());
                GeoPoint loc;
                Location l;
                // The left toggle selects the device as the start, but it counts only if
                // onLocationReceived has stored a location.
                if (((ToggleButton) dialog.startingToggles.leftToggleButton).isChecked() && (l = dialog.location) != null) {
                    loc = new GeoPoint(l);
                }
                else {
                    loc = null;
                }
                // Falls back to the trip POI of the current day when there is no device location.
                if (loc == null) {
                    loc = Poi.loadTripPoi(dialog.trip.currentDayNumber, dialog.trip.id, db);
                }
                // This runs on the calling worker thread; the UI step is posted afterward and
                // skipped if the fragment went away in the meantime.
                DbUtils.syncVisitsForDays(dialog.trip, loc, db);
                if (dialog.orderTask != null && !TravelUtils.isFragmentUnavailable(dialog)) {
                    dialog.getActivity()
                            .runOnUiThread(dialog.orderTask);
                }
            }
        }
    }
}
