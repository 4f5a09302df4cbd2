/*
 * Handles clicks on the remember-location views, with kind choosing the action. Kind 0 turns off a
 * saved location for a current trip that has not expired by clearing the stored ship stop record,
 * cancelling the trip's return alarm and resetting the presenter; otherwise it resumes the
 * second-action permission flow. Every other kind resumes the activity's callback permission flow.
 */
package app.trip.ui;

import android.view.View;

import com.velbevik.receiver.CruiseBroadcastReceiver;
import com.velbevik.view.travel.destination.TripEntryActivity;

import app.bridge.TaskHolder;
import app.reminder.TripEntryLocationCallback;
import app.links.TripDetails;
import permission.location.LocationPermissionFlow;
import app.trip.TripQueries;

/**
 * Click listener for the "Remember location" views
 */
public final class LocationClickListener implements View.OnClickListener {
    public final int kind;
    public final TaskHolder task;

    public LocationClickListener(TaskHolder task, int kind) {
        this.kind = kind;
        this.task = task;
    }

    @Override
    public final void onClick(View view) {
        TaskHolder task = this.task;
        switch (kind) {
        case 0: {
            // The holder's parser must be the TripEntryBinder and its adapter the location
            // callback; any other type throws ClassCastException.
            TripDetails model = ((TripEntryBinder) task.parser).currentTrip;
            TripEntryActivity act = ((TripEntryLocationCallback) task.adapter).activity;
            if (model != null && model.isNotExpired()) {
                // remove locally saved stop record
                TripQueries.clearUserShipStop(act.getDb());
                // cancel the alarm
                CruiseBroadcastReceiver.cancelReturnAlarm(model.tripId, act.getApplicationContext());
                int entryMode = TripEntryActivity.DEFAULT_VALUE;
                act.resetPresenter();
            } else {
                // A null or expired trip resumes the permission flow instead.
                LocationPermissionFlow.resumeFlow(act.getSecondActionFlow(), act);
            }
            return;
        }
        default: {
            TripEntryActivity act = ((TripEntryLocationCallback) task.adapter).activity;
            LocationPermissionFlow.resumeFlow(act.getCallbackFlow(), act);
            return;
        }
        }
    }
}
