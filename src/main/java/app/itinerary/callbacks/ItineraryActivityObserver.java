/*
 * Observes two LiveData streams for ItineraryActivity, with mode choosing the handler: mode 0
 * treats values as ErrorCodes and restarts the activity when code 84 is present, and any other
 * mode treats them as a Trip that replaces tripState only when Trip.isSameTemplate accepts it.
 */
package app.itinerary.callbacks;

import androidx.lifecycle.Observer;

import com.velbevik.view.itinerary.ItineraryActivity;

import app.poi2.Trip;

import app.compat3.ErrorCodes;

public final class ItineraryActivityObserver implements Observer {
    public final int mode;
    public final ItineraryActivity activity;

    public ItineraryActivityObserver(ItineraryActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onChanged(Object value) {
        switch (this.mode) {
            case 0:
                invoke((ErrorCodes) value);
                break;
            default:
                invoke((Trip) value);
                break;
        }
    }

    private void invoke(ErrorCodes error) {
        int defaultVal = ItineraryActivity.DEFAULT_VALUE;
        // A finishing activity is not restarted, even when code 84 arrives.
        if (!this.activity.isFinishing() && ErrorCodes.hasCode(error, 84)) {
            this.activity.restartActivity();
        }
    }

    private void invoke(Trip trip) {
        if (Trip.isSameTemplate(this.activity.tripState, trip)) {
            this.activity.tripState = trip;
        }
    }
}
