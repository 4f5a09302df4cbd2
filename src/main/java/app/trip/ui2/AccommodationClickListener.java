/*
 * Handles clicks on an accommodation row. Mode 0 opens the transport options dialog for the
 * holder's position, using the activity's fragment manager. Any other mode passes the holder's
 * location to the trip entry activity and then resumes its location permission flow.
 */
package app.trip.ui2;

import android.location.Location;
import android.view.View;

import com.velbevik.view.travel.destination.TripEntryActivity;

import app.reminder.TripEntryResultHandler;
import app.transport.TransportOptionsDialog;
import permission.location.LocationPermissionFlow;

/**
 * Mode 0 opens the transport options of the accommodation, other modes open its route on the map
 */
public final class AccommodationClickListener implements View.OnClickListener {

    /**
     * Set by AccommodationHolder: 0 for the transport options row and 1 for the map route button.
     */
    public final int mode;

    public final AccommodationHolder holder;

    public final TripEntryResultHandler callbacks;

    public AccommodationClickListener(AccommodationHolder holder, TripEntryResultHandler callbacks, int mode) {
        this.mode = mode;
        this.holder = holder;
        this.callbacks = callbacks;
    }

    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 0:
                TransportOptionsDialog.showForAccommodation(holder.position, callbacks.activity.getSupportFragmentManager());
                return;
            default: {
                Location location = holder.location;
                // If the holder has no location, the click does nothing.
                if (location != null) {
                    TripEntryActivity activity = callbacks.activity;
                    activity.setTravelLocation(location);
                    // The name is set to an empty string, so a name set by an earlier click does
                    // not stay with this location.
                    activity.setTravelLocationName("");
                    LocationPermissionFlow.resumeFlow(activity.getBaseActionFlow(), activity);
                }
                return;
            }
        }
    }
}
