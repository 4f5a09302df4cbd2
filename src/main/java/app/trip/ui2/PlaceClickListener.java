/*
 * Handles clicks on a place row. Mode 0 asks the handler to open the bound Activity2 as item type
 * 1. Any other mode passes the item's location and description to the trip entry activity and then
 * resumes the location permission flow.
 */
package app.trip.ui2;

import android.location.Location;
import android.view.View;

import com.velbevik.view.travel.destination.TripEntryActivity;

import app.itinerary2.Activity2;
import permission.location.LocationPermissionFlow;
import app.reminder.TripEntryResultHandler;

/**
 * Mode 0 opens the place item, other modes open its route on the map
 */
public final class PlaceClickListener implements View.OnClickListener {

    public final int mode;

    public final PlaceHolder holder;

    public final TripEntryResultHandler callbacks;

    public PlaceClickListener(PlaceHolder holder, TripEntryResultHandler callbacks, int mode) {
        this.mode = mode;
        this.holder = holder;
        this.callbacks = callbacks;
    }

    @Override
    public final void onClick(View clickView) {
        final TripEntryResultHandler callbacks = this.callbacks;
        final PlaceHolder holder = this.holder;
        switch (mode) {
            case 0:
                callbacks.openItem(1, holder.accommodationData);
                break;
            default:
                final Activity2 accommodationData = holder.accommodationData;
                // accommodationData must be set before the map button is tapped. The location is
                // passed on without a null check.
                final Location location = accommodationData.location;
                final TripEntryActivity activity = callbacks.activity;
                activity.setTravelLocation(location);
                // The description becomes the location name and replaces any name set by an
                // earlier click.
                activity.setTravelLocationName(accommodationData.description);
                LocationPermissionFlow.resumeFlow(activity.getBaseActionFlow(), activity);
                break;
        }
    }
}
