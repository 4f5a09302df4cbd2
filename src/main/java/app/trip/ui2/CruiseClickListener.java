/*
 * Dispatches clicks on a cruise row by mode. Mode 0 bounces the view and asks the handler to open
 * the cruise as item type 2. Mode 1 starts the cruise explorer map activity with the cruise id as
 * an extra. Any other mode bounces the view and runs a TripEntryLoader on the render executor with
 * the supplier id and the fare class. Every branch reads holder.tripInfo, so it must be set before
 * the row can be clicked.
 */
package app.trip.ui2;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.velbevik.view.travel.destination.map.TripCruiseExplorerMapActivity;

import app.executor2.BackgroundExecutor;
import app.guide.action.NavigationHelper;
import app.itinerary2.Cruise;
import app.reminder.TripEntryLoader;
import app.reminder.TripEntryResultHandler;
import app.util5.AppUtils;

/**
 * This is the cruise item click listener
 */
public final class CruiseClickListener implements View.OnClickListener {

    public final int mode;

    public final CruiseViewHolder holder;

    public final TripEntryResultHandler callbacks;

    public CruiseClickListener(CruiseViewHolder holder, TripEntryResultHandler callbacks, int mode) {
        this.mode = mode;
        this.holder = holder;
        this.callbacks = callbacks;
    }

    @Override
    public final void onClick(View view) {
        TripEntryResultHandler callbacks = this.callbacks;
        CruiseViewHolder holder = this.holder;

        switch (mode) {
            case 0:
                AppUtils.bounceView(view);
                Cruise cruise = holder.tripInfo;
                callbacks.openItem(2, cruise);
                break;

            case 1:
                int cruiseId = holder.tripInfo.cruiseId;
                int defaultType = TripCruiseExplorerMapActivity.NO_FLAGS;
                // The activity is both the launch context and the source of the application
                // context the intent is built with.
                Context activity = callbacks.activity;
                Intent intent = new Intent(activity.getApplicationContext(),
                        TripCruiseExplorerMapActivity.class);
                // The cruise id is passed to the map activity under this extra key.
                intent.putExtra("ZTIDES_ZCRUISEID", cruiseId);
                NavigationHelper.launchActivityClearTop(activity, intent, true);
                break;
            default:
                AppUtils.bounceView(view);
                Cruise tripDestinationInfo = holder.tripInfo;
                final int supplierId = tripDestinationInfo.supplierId;

                // Shore Trip Id
                String shoreTripId = tripDestinationInfo.details.fareClass;
                // The load is handed to the render executor rather than run inside the click
                // handler.
                BackgroundExecutor.runOnRender(
                        new TripEntryLoader(supplierId, callbacks.activity, shoreTripId));
                break;
        }
    }
}
