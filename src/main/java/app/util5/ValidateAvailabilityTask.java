/*
 * Background task that adds one item as a visit of the accommodation period type on each day of a
 * range in the main trip, showing a waiting dialog meanwhile. doInBackground requires both days to
 * be at least 1 and the item id to be non-negative. It drops the last day of multi-day ranges, and
 * for each day deletes that period type's visits before adding the item at the end. It returns
 * whether every addition succeeded.
 */
package app.util5;

import android.util.Log;

import androidx.camera.core.impl.BaseTask;
import androidx.fragment.app.FragmentActivity;

import app.datepicker.TripUtils;
import app.database.TravelDatabase;
import app.poi2.Poi;
import app.poi2.Trip;
import app.poi2.TripVisits;
import app.waiting.WaitingDialogFragment;

public final class ValidateAvailabilityTask extends BaseTask {
    public final FragmentActivity activity;

    public final int endDay;

    public final int itemId;

    public final int startDay;

    public ValidateAvailabilityTask(FragmentActivity activity,
                             int itemId,
                             int startDay,
                             int endDay) {
        this.activity = activity;
        this.itemId = itemId;
        this.startDay = startDay;
        this.endDay = endDay;
    }

    @Override
    public final void onPreExecute() {
        WaitingDialogFragment.showForType(56500, this.activity);
    }

    @Override
    public final void onPostExecute(Object result) {
        WaitingDialogFragment.dismissExisting(this.activity);
    }

    @Override
    public final Object doInBackground() {
        TravelDatabase database = TravelDatabase.getInstance(this.activity);
        boolean added = false;
        if (this.endDay >= 1) {
            if (this.startDay >= 1) {
                if (this.itemId >= 0) {
                    try {
                        boolean allAdded = true;
                        // a range of more than one day leaves out its last day
                        int lastDay = this.endDay - this.startDay > 1 ? this.endDay - 1 : this.endDay;
                        Trip tripId = Trip.refreshMainTrip(true, database);
                        int mainTripId = tripId.id;
                        int textResId = TripUtils.getAccommodationPeriodTypeId(database);
                        // Ranges whose span exceeds the trip's duration in days are skipped and
                        // return false. For example, days 3 to 5 have a span of 2.
                        if (!((double) (lastDay - this.startDay) > tripId.getDurationDays())) {
                            // A single day is handled directly, without the loop.
                            if(this.startDay == lastDay) {
                                Poi.deleteVisits(this.startDay, textResId, mainTripId, database);
                                added = TripVisits.addVisitAtEnd(this.itemId, this.startDay,
                                        textResId, mainTripId, false, database);
                            } else {
                                // The counter starts one below startDay and increments before use,
                                // covering startDay through lastDay inclusive. For example, start
                                // 3 and end 6 give lastDay 5 and days 3, 4, 5.
                                int day = this.startDay - 1;

                                while(day <= lastDay - 1) {
                                    ++day;
                                    Poi.deleteVisits(day, textResId, mainTripId, database);
                                    // The &= keeps going after a failed day, so later days still
                                    // get their visit while the result becomes false.
                                    allAdded &= TripVisits.addVisitAtEnd(this.itemId, day,
                                            textResId, mainTripId, false, database);
                                }

                                added = allAdded;
                               }
                        }
                    } catch (Throwable ex) {
                        Log.e("ValidateAvailabilityTask", "Could not add visits", ex);
                    }
                    // Cleared even after an exception, so the next access reloads the modified
                    // trip.
                    Trip.current = null;
                }
            }
        }

        return added;
    }
}
