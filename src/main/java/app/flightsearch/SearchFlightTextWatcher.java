package app.flightsearch;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.alivetravel.app.R;
import com.velbevik.view.component.EditTextFrameLayout;
import com.velbevik.view.component.IconTextView;
import com.velbevik.view.component.ImageViewWithCallBack;
import com.velbevik.view.travel.segment.flight.SearchFlightFragment;

/**
 * This text watcher handle all text change actions on search flight dialog (screen)
 */

public final class SearchFlightTextWatcher implements TextWatcher {

    /**
     * Our local fragment
     */
    public final SearchFlightFragment fragment;

    /**
     * This is the action type
     */
    public final int actionType;

    /**
     * This is text watcher's constructor
     *
     * @param actionType This is the action type
     * @param fragment   This is screen fragment
     */
    public SearchFlightTextWatcher(final SearchFlightFragment fragment, final int actionType) {
        this.fragment = fragment;
        this.actionType = actionType;
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        // nothing to do
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        // nothing to do
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        switch (actionType) {
            // Editing the airport text clears the stored IATA tag and hides the airline logo, so
            // data from an earlier pick never outlives a text change.
            case 0://airport search
                ((EditTextFrameLayout) fragment.binding.airlineET).setTag(R.id.IATA_KEY, null);
                ((IconTextView) fragment.binding.airlineIconITV).setVisibility(View.VISIBLE);
                ((ImageViewWithCallBack) fragment.binding.airlineIconIV).setImageBitmap(null);
                ((ImageViewWithCallBack) fragment.binding.airlineIconIV).setVisibility(View.GONE);
                // The button is updated after the tag is cleared and before the search runs with
                // the current text.
                fragment.updateSearchButton();
                fragment.adapterHelper.search(editable.toString());
                break;
            // Any other action type only refreshes the search button.
            default:
                fragment.updateSearchButton();
                break;
        }
    }
}
