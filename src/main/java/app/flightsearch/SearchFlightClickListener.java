package app.flightsearch;

import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.velbevik.view.component.EditTextFrameLayout;
import com.velbevik.view.component.IconTextView;
import com.velbevik.view.travel.segment.flight.SearchFlightFragment;

import java.time.OffsetDateTime;

import app.datepicker.DatePickerLoader;
import app.executor2.BackgroundExecutor;
import app.travel.util.TravelUtils;
import app.util5.AppUtils;

/**
 * This listener handle all clicks on search flight screen
 */

public final class SearchFlightClickListener implements View.OnClickListener {

    /**
     * Our local fragment
     */
    public final SearchFlightFragment fragment;

    /**
     * This is the action type to perform
     */
    public final int actionType;

    /**
     * This is listener's constructor
     *
     * @param actionType This is the action type to perform
     * @param fragment   This is screen fragment
     */
    public SearchFlightClickListener(final SearchFlightFragment fragment, final int actionType) {
        this.actionType = actionType;
        this.fragment = fragment;
    }

    /**
     * This method handle all actions
     */
    @Override
    public final void onClick(View view) {
        // actionType picks the behavior. 0 goes back, 1 searches, 2 clears the airport and 3
        // clears the flight number. Any other value opens the date picker.
        switch (actionType) {
            case 0 /*Go back*/:
                fragment.dismissOrGoBack();
                break;
            case 1 /*Search all when the airport is blank*/:
                // A search starts only when the airport field is blank, and it uses an empty
                // query.
                if (AppUtils.isBlank(((EditTextFrameLayout) fragment.binding.airlineET).getText().toString())) {
                    fragment.adapterHelper.search("");
                }
                break;
            case 2/*Clear airport*/:
                ((EditTextFrameLayout) fragment.binding.airlineET).setTag("");
                ((EditTextFrameLayout) fragment.binding.airlineET).setValue("");
                AppUtils.focusEditText(((EditTextFrameLayout) fragment.binding.airlineET).getEditText());
                ((IconTextView) fragment.binding.airlineIconITV).setVisibility(View.VISIBLE);
                // The logo is cleared and hidden before the empty search, so no result from
                // the cleared airport stays on screen.
                fragment.flightSearchController.clearBitmap();
                fragment.flightSearchController.setVisibilityState(View.GONE);
                fragment.adapterHelper.search("");
                break;
            case 3/*Clear flight number*/:
                ((EditTextFrameLayout) fragment.binding.flightNumberET).setValue("");
                // The search button state is refreshed right after the number is cleared, before
                // focus moves back to the field.
                fragment.updateSearchButton();
                AppUtils.focusEditText(((EditTextFrameLayout) fragment.binding.flightNumberET).getEditText());
                break;
            default/*Select date*/:
                final OffsetDateTime selectedDate = fragment.departureDate;
                final OffsetDateTime minDate = fragment.arrivalDate;
                final OffsetDateTime maxDate = fragment.returnDate;
                final FragmentManager fragmentManager = fragment.getChildFragmentManager();
                final FragmentActivity activity = fragment.getActivity();
                // The dates are captured when the click happens. The picker is loaded in the
                // background only while the activity is available, otherwise the click does
                // nothing.
                if (!TravelUtils.isActivityUnavailable(activity)) {
                    BackgroundExecutor.execute(new DatePickerLoader(activity, selectedDate, minDate, maxDate,
                        false, fragment, fragmentManager));
                }
                break;
        }
    }
}
