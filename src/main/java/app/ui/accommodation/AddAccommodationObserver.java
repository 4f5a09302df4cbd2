package app.ui.accommodation;

import androidx.lifecycle.Observer;

import com.velbevik.view.travel.segment.accommodation.AddAccommodationFragment;

import app.daterange.DateRangeState;
import app.travel.util.TravelUtils;

public final class AddAccommodationObserver implements Observer {

    public final AddAccommodationFragment fragment;
    public final int kind;

    public AddAccommodationObserver(AddAccommodationFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void onChanged(Object value) {
        AddAccommodationFragment f = fragment;
        if (TravelUtils.isFragmentUnavailable(f) || value == null) {
            return;
        }
        // 0: the main trip's range, offered to the date picker while it holds no dates yet.
        // 1: the date picker's range, which updateValidateButton checks; a flag-only state keeps the previous one.
        if (kind == 0) {
            DateRangeState state = (DateRangeState) value;
            if (f.placePresenter == null && f.activityCache != null && state.startTime != null && state.endTime != null) {
                f.activityCache.setRange(state.createdTime, state.updatedTime, state.startTime, state.endTime, true, Boolean.TRUE);
            }
        } else if (((app.date.picker.DateRangeState) value).isRange()) {
            f.placePresenter = (app.date.picker.DateRangeState) value;
            if (f.validateButton != null) {
                f.updateValidateButton();
            }
        }
    }
}
