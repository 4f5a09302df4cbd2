/*
 * Handles taps on ItineraryViewHolder rows: code 0 for info, 1 guide, 2 my trip, 3 whole row, 4
 * map and 5 the book-your-hotel button. Codes 0 and 5 post loaders through
 * BackgroundExecutor.runOnRender once the activity is confirmed not destroyed. The others give the
 * navigator a new SegmentSummary of the holder.
 */
package app.trip.ui2;

import android.view.View;

import app.executor2.BackgroundExecutor;
import app.itinerary2.TravelDayItem;
import app.reminder.ScreenTask;
import app.reminder.TripEntryLoader;
import app.reminder.TripEntryResultHandler;
import app.travel.segment.SegmentSummary;
import app.travel.util.TravelUtils;
import app.util5.AppUtils;

import com.velbevik.view.travel.destination.TripEntryActivity;

public final class ItineraryClickListener implements View.OnClickListener {

    public final int action;
    public final ItineraryViewHolder holder;
    public final TripEntryResultHandler navigator;

    public ItineraryClickListener(ItineraryViewHolder holder, TripEntryResultHandler navigator, int action) {
        this.action = action;
        this.holder = holder;
        this.navigator = navigator;
    }

    @Override
    public final void onClick(View v) {
        switch (action) {
            case 0: {
                // Uses the bound day's parentId for the screen task.
                final int parentId = holder.tripData.parentId;
                final TripEntryActivity activity = navigator.activity;
                if (!TravelUtils.isActivityDestroyed(activity)) {
                    BackgroundExecutor.runOnRender(new ScreenTask(parentId, activity, 0));
                }
            }
            break;

            case 1: {
                navigator.loadRoutes(new SegmentSummary(holder));
            }
            break;

            case 2: {
                navigator.queueRequest(new SegmentSummary(holder));
            }
            break;

            case 3: {
                // Whole-row taps need a bound, available day, and bounce only then.
                if (holder.tripData != null && holder.tripData.available) {
                    AppUtils.bounceView(v);
                    navigator.queueRequest(new SegmentSummary(holder));
                }
            }
            break;

            case 4: {
                navigator.loadAlternatives(new SegmentSummary(holder));
            }
            break;

            default: {
                // Code 5, and any code not listed, selects an airport.
                selectAirport();
            }
            break;
        }
    }

    /**
     * Casts safetyData from the base holder to TravelDayItem, so that field must hold one when
     * this runs. Its guideName is passed as the airport code together with its currencyId.
     */
    private void selectAirport() {
        final TravelDayItem data = (TravelDayItem) holder.safetyData;
        final String airportCode = data.guideName;
        final TripEntryActivity activity = navigator.activity;
        if (!TravelUtils.isActivityDestroyed(activity)) {
            BackgroundExecutor.runOnRender(new TripEntryLoader(activity, airportCode, data.currencyId));
        }
    }

}
