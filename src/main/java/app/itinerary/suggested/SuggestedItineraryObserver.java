/*
 * Observes values for the suggested-itinerary screen, and the mode chosen at construction decides
 * how each value is read. In mode 0 the value is a list that goes to the activity's adapter, with
 * a DispatchRunnable passed along with it. Any other mode reads the value as a Trip. It copies the
 * trip's start and end dates onto the activity and fills in a default range when either date is
 * missing. It then starts SuggestedItineraryTask mode 1 on the I/O executor.
 */
package app.itinerary.suggested;

import androidx.lifecycle.Observer;

import com.velbevik.view.itinerary.suggested.SuggestedItineraryActivity;

import app.tasks.DispatchRunnable;

import app.poi2.Trip;

import java.time.OffsetDateTime;
import java.util.ArrayList;

import app.util3.AppUtils;

import app.executor2.BackgroundExecutor;

public final class SuggestedItineraryObserver implements Observer {
    /**
     * Selects the branch in onChanged: 0 for the list case, and any other value for the Trip case.
     */
    public final int mode;
    public final SuggestedItineraryActivity activity;

    public SuggestedItineraryObserver(SuggestedItineraryActivity suggestedItineraryActivity, int i) {
        this.mode = i;
        this.activity = suggestedItineraryActivity;
    }

    @Override
    public final void onChanged(Object obj) {
        SuggestedItineraryActivity suggestedItineraryActivity = this.activity;
        switch (this.mode) {
            case 0:
                ArrayList arrayList = (ArrayList) obj;
                // A null list is ignored, so the adapter keeps whatever it showed before.
                if (arrayList == null) {
                    int i = SuggestedItineraryActivity.SUGGESTED_REQUEST;
                    suggestedItineraryActivity.getClass();
                    return;
                }
                suggestedItineraryActivity.adapter.submitList(arrayList, new DispatchRunnable(suggestedItineraryActivity, arrayList, 28));
                return;
            default:
                Trip trip = (Trip) obj;
                int i2 = SuggestedItineraryActivity.SUGGESTED_REQUEST;
                // Nothing happens when the activity is finishing or no trip was emitted, so no
                // background work starts for a closing screen.
                if (!suggestedItineraryActivity.isFinishing() && trip != null) {
                    suggestedItineraryActivity.fromDate = trip.startDate;
                    suggestedItineraryActivity.toDate = trip.endDate;
                    // fall back to a range starting now and ending two days later
                    if (suggestedItineraryActivity.fromDate == null || suggestedItineraryActivity.toDate == null) {
                        // Both ends are replaced even when only one was missing. For example, a
                        // now of 10:00 UTC gives a range ending at 10:00 UTC two days later.
                        OffsetDateTime[] offsetDateTimeArr = new OffsetDateTime[2];
                        offsetDateTimeArr[0] = AppUtils.nowUtc();
                        offsetDateTimeArr[1] = offsetDateTimeArr[0].plusDays(2L);
                        suggestedItineraryActivity.fromDate = offsetDateTimeArr[0];
                        suggestedItineraryActivity.toDate = offsetDateTimeArr[1];
                    }
                    // The dates are assigned before this call, so they already hold their final
                    // values when the task is queued.
                    BackgroundExecutor.runOnIo(new SuggestedItineraryTask(suggestedItineraryActivity, 1));
                    return;
                }
                return;
        }
    }
}
