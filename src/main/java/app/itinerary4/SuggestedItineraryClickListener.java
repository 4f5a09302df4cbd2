/*
 * One click handler type serves the suggested itinerary screen's rows, and its integer action
 * picks the response. The responses are: start a suggested itinerary task, open the date range
 * picker, request a purchase, or open the main trip's itinerary. Every branch casts the owner to
 * SuggestedItineraryActivity, so the owner must be that activity. The view holders here use 0 for
 * the create button, 1 and 2 for the arrival and departure dates, and 4 for the trip card.
 */
package app.itinerary4;

import android.view.View;

import app.database.TravelDatabase;
import app.datepicker.TripUtils2;
import app.executor2.BackgroundExecutor;
import app.guide.action.NavigationHelper;
import app.itinerary.suggested.SuggestedItineraryListener;
import app.itinerary.suggested.SuggestedItineraryTask;
import app.poi2.Trip;

import com.velbevik.view.BaseInAppActivity;
import com.velbevik.view.itinerary.suggested.SuggestedItineraryActivity;

public final class SuggestedItineraryClickListener implements View.OnClickListener {
    public final int action;
    public final SuggestedItineraryListener owner;

    public SuggestedItineraryClickListener(final SuggestedItineraryListener owner,
                                           final int action) {
        this.action = action;
        this.owner = owner;
    }

    @Override
    public final void onClick(final View v) {
        switch (action) {
            case 0: {
                final SuggestedItineraryActivity activity = (SuggestedItineraryActivity) owner;
                BackgroundExecutor.runOnRender(new SuggestedItineraryTask(activity, 0));
                break;
            }

            case 1:
            case 2: {
                final SuggestedItineraryActivity activity = (SuggestedItineraryActivity) owner;
                TripUtils2.openDateRangePicker(activity,
                        activity.getSupportFragmentManager(),
                        activity.fromDate,
                        activity.toDate,
                        null,
                        null,
                        activity,
                        true,
                        false,
                        true);
                break;
            }

            case 3: {
                final SuggestedItineraryActivity activity = (SuggestedItineraryActivity) owner;
                BaseInAppActivity.onRequestBuy(activity);
                break;
            }

            // TripCardViewHolder's code 4 lands here. The main trip is reloaded from the database
            // synchronously inside the click. If that trip has dates, its itinerary opens;
            // otherwise the date picker opens first, so dates are chosen before any itinerary is
            // shown.
            default: {
                final SuggestedItineraryActivity activity = (SuggestedItineraryActivity) owner;
                final Trip trip = Trip.refreshMainTrip(true, TravelDatabase.getInstance(activity.getApplicationContext()));
                if (trip.hasDates()) {
                    NavigationHelper.openItinerary(activity, true);
                } else {
                    TripUtils2.openDateRangePicker(activity,
                            activity.getSupportFragmentManager(),
                            activity.fromDate,
                            activity.toDate,
                            null,
                            null,
                            activity,
                            true,
                            false,
                            true);
                }
                break;
            }
        }
    }
}
