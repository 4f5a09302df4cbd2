/*
 * Handles clicks on a transport row. Both modes bounce the view first. Mode 0 asks the handler to
 * open the transport item as item type 6. Any other mode takes the location and departure address
 * from the item's trip info, passes them to the trip entry activity, and resumes the location
 * permission flow.
 */
package app.trip.ui2;

import android.location.Location;
import android.view.View;

import com.velbevik.view.travel.destination.TripEntryActivity;

import app.itinerary2.TransportItem;
import app.links.TransportBase;
import permission.location.LocationPermissionFlow;
import app.reminder.TripEntryResultHandler;
import app.util5.AppUtils;

/**
 * This is a click listener for the transport items within the trip summary
 */
public final class TransportClickListener implements View.OnClickListener {

    public final int mode;

    public final TransportHolder holder;

    public final TripEntryResultHandler callbacks;

    public TransportClickListener(TransportHolder holder, TripEntryResultHandler callbacks, int mode) {
        this.mode = mode;
        this.holder = holder;
        this.callbacks = callbacks;
    }

    @Override
    public final void onClick(View v) {
        TransportHolder holder = this.holder;
        TransportItem transportData;
        TripEntryResultHandler callbacks = this.callbacks;
        switch (mode) {
            case 0:
                AppUtils.bounceView(v);
                transportData = holder.transportData;
                callbacks.openItem(6, transportData);
                break;
            default:
                AppUtils.bounceView(v);
                transportData = holder.transportData;
                // transportData and its tripInfo must be set, because neither is checked for null.
                TransportBase info = transportData.tripInfo;
                final Location location = info.location;
                String address = info.departureAddress;
                TripEntryActivity activity = callbacks.activity;
                activity.setTravelLocation(location);
                // The departure address becomes the location name and replaces any name set by an
                // earlier click.
                activity.setTravelLocationName(address);
                LocationPermissionFlow.resumeFlow(activity.getBaseActionFlow(), activity);
                break;
        }
    }
}
