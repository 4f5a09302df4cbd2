/*
 * Handles clicks on the ship views of the remember-location panel. Kind 0 removes a saved ship
 * location when the current trip has one saved and has not expired: it clears the stored ship stop
 * record, cancels the trip's save-time alarm and resets the presenter. In every other case kind 0
 * resumes the action permission flow. Other kinds resume the alternate callback flow.
 */
package app.trip.ui;

import android.view.View;

import com.velbevik.receiver.CruiseBroadcastReceiver;
import com.velbevik.view.travel.destination.TripEntryActivity;

import app.bridge.SwitchedTask;
import app.reminder.TripEntryLocationCallback;
import app.links.TripDetails;
import permission.location.LocationPermissionFlow;
import app.trip.TripQueries;

/**
 * Click listener for the Ship views in remember location panel
 */
public final class ShipClickListener implements View.OnClickListener {
    public final int kind;
    public final SwitchedTask task;

    public ShipClickListener(SwitchedTask task, int kind) {
        this.kind = kind;
        this.task = task;
    }

    @Override
    public final void onClick(View view) {
        SwitchedTask task = this.task;
        switch (kind) {
        case 0: {
            // The task's second value must be the TripEntryBinder and its first the location
            // callback, matching the SwitchedTask built in TripEntryBinder.
            TripDetails model = ((TripEntryBinder) task.second).currentTrip;
            TripEntryActivity act = ((TripEntryLocationCallback) task.first).activity;
            // Any of these conditions routes to the permission flow; only a saved, unexpired ship
            // location takes the clearing path.
            if (model == null || !model.shipLocationSaved || !model.isNotExpired()) {
                LocationPermissionFlow.resumeFlow(act.getActionFlow(), act);
            } else {
                // remove locally saved stop record
                TripQueries.clearUserShipStop(act.getDb());
                // cancel the alarm
                CruiseBroadcastReceiver.cancelSaveTimeAlarm(model.tripId, act.getApplicationContext());
                int entryMode = TripEntryActivity.DEFAULT_VALUE;
                act.resetPresenter();
            }
            return;
        }
        default: {
            TripEntryActivity act = ((TripEntryLocationCallback) task.first).activity;
            LocationPermissionFlow.resumeFlow(act.getAlternateCallbackFlow(), act);
            return;
        }
        }
    }
}
