/*
 * Observer owned by ItinerarySettingFragment, with its mode fixed at construction. Mode 0 receives
 * a Trip, stores it, shows its name and pushes its start and end dates into the activity's
 * DatePickerViewModel. Mode 1 keeps ranged DateRangeState values in dateRange, which the save
 * action reads.
 */
package itinerary2;

import androidx.lifecycle.Observer;

import app.date.picker.DatePickerViewModel;
import app.date.picker.DateRangeState;
import app.poi2.Trip;
import app.travel.util.TravelUtils;
import app.util5.AppUtils;

import java.time.OffsetDateTime;

public final class TripDateObserver implements Observer {
    public TripDateObserver(ItinerarySettingFragment fragment, int i) {
        this.mode = i;
        this.owner = fragment;
    }

    public final int mode;

    public final ItinerarySettingFragment owner;

    @Override
    public final void onChanged(Object obj) {
        switch (mode) {
            case 0:
                Trip trip = (Trip) obj;
                ItinerarySettingFragment fragment = owner;
                // The trip is dropped if the fragment is unavailable, its name view is gone or the
                // value is null, leaving any earlier trip in place.
                if (!TravelUtils.isFragmentUnavailable(fragment) && fragment.tripNameView != null && trip != null) {
                    fragment.trip = trip;
                    fragment.tripNameView.setText(AppUtils.stringOrDefault(trip.name, ""));
                    DatePickerViewModel datePickerViewModel = TravelUtils.getActivityViewModel(DatePickerViewModel.class, fragment.getActivity());
                    OffsetDateTime startDate = trip.startDate;
                    OffsetDateTime endDate = trip.endDate;
                    boolean noTripDates = false;
                    // The third argument is true only when neither argument bound is set; a single
                    // missing bound still counts as having trip dates.
                    if (fragment.tripStartDate == null && fragment.tripEndDate == null) {
                        noTripDates = true;
                    }
                    datePickerViewModel.setDate(startDate, endDate, noTripDates);
                    break;
                } else {
                    break;
                }
            default:
                DateRangeState dateRangeState = (DateRangeState) obj;
                ItinerarySettingFragment fragment2 = owner;
                // States that are not ranges are ignored, so the last full range stays until
                // another one arrives.
                if (!TravelUtils.isFragmentUnavailable(fragment2) && dateRangeState.isRange()) {
                    fragment2.dateRange = dateRangeState;
                    break;
                } else {
                    break;
                }
        }
    }
}
