/*
 * Routes LiveData change notifications into MyItineraryFragment, and kind decides how the changed
 * value is read. Kind 0 treats the value as a Trip. It stores the Trip on the fragment's presenter
 * field and, when the Trip is not null, copies its start and end dates into the activity-scoped
 * DatePickerViewModel. Any other kind treats the value as a DateRangeState and stores it on the
 * adapter field only when it is a range. Both branches do nothing while the fragment is
 * unavailable.
 */
package app.itinerary.callbacks;

import androidx.lifecycle.Observer;

import com.velbevik.view.itinerary.MyItineraryFragment;

import app.date.picker.DatePickerViewModel;
import app.date.picker.DateRangeState;
import app.travel.util.TravelUtils;
import app.poi2.Trip;

public final class ItineraryObserver implements Observer {
    // 0: trip updates, 1: date range updates
    public final int kind;
    public final MyItineraryFragment fragment;

    public ItineraryObserver(MyItineraryFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(Object o) {
        switch (kind) {
            case 0: {
                Trip trip = (Trip) o;
                MyItineraryFragment fragment = this.fragment;

                // getClass() dereferences the fragment, so a null fragment fails here with
                // NullPointerException before any state is touched.
                fragment.getClass();
                if (!TravelUtils.isFragmentUnavailable(fragment)) {
                    // A null Trip is still stored, which clears presenter, but it pushes no dates.
                    fragment.presenter = trip;
                    if (trip != null) {
                        DatePickerViewModel viewModel = TravelUtils.getActivityViewModel(DatePickerViewModel.class, fragment.getActivity());

                        viewModel.setDate(trip.startDate, trip.endDate, false);
                    }
                }
                return;
            }
            default: {
                DateRangeState range = (DateRangeState) o;
                MyItineraryFragment fragment = this.fragment;

                fragment.getClass();
                if (!TravelUtils.isFragmentUnavailable(fragment)) {
                    if (range.isRange()) {
                        fragment.adapter = range;
                    }
                }
                return;
            }
        }
    }
}
