/*
 * Shows the white itinerary date layout, while ItineraryDateFragment supplies all behavior,
 * including the TileCache white flag.
 */
package com.velbevik.view.component.calendar;

import com.alivetravel.app.R;

public class ItineraryDateFragmentWhite extends ItineraryDateFragment {
    @Override
    public final int getLayoutResId() {
        return R.layout.itinerary_date_white_fragment;
    }
}
