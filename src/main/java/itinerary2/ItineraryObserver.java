/*
 * Observer for CreateItineraryDialog whose mode picks the handling: mode 0 copies each emitted
 * Trip into the dialog's trip field, and any other mode stores a DateRangeState in dateRange only
 * while the dialog is available and the state reports a range.
 */
package itinerary2;

import androidx.lifecycle.Observer;

import app.date.picker.DateRangeState;
import app.poi2.Trip;
import app.travel.util.TravelUtils;

public final class ItineraryObserver implements Observer {
    public final int mode;

    public ItineraryObserver(CreateItineraryDialog owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void onChanged(Object object) {
        switch (mode) {
            case 0:
                Trip trip = (Trip) object;
                owner.trip = trip;
                break;
            default:
                DateRangeState dateRangeState = (DateRangeState) object;
                var dialog = owner;
                // States that are not ranges are ignored, so dateRange keeps the last full range
                // received.
                if (!TravelUtils.isFragmentUnavailable(dialog) && dateRangeState.isRange()) {
                    dialog.dateRange = dateRangeState;
                }
                break;
        }
    }

    public final CreateItineraryDialog owner;
}
