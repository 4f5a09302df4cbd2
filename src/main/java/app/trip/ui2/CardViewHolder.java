/*
 * Binds flight segments into card rows whose data-area styling depends on the view type fixed at
 * construction. bind first lets FlightViewHolder fill the row, then hides the date and lets
 * CardHelper bind the same segment.
 */
package app.trip.ui2;

import android.graphics.Color;
import android.view.View;

import com.alivetravel.app.R;

import app.bridge.CardHelper;
import app.reminder.TripEntryResultHandler;
import app.travel.segment.TravelSegment;

public final class CardViewHolder extends FlightViewHolder {

    public final int viewType;
    public final CardHelper cardHelper;

    public CardViewHolder(View parent, TripEntryResultHandler activity, int viewType) {
        super(parent, activity);
        this.viewType = viewType;
        cardHelper = new CardHelper(parent);
    }

    @Override
    public final void bind(TravelSegment segment) {
        switch (viewType) {
            // Type 0 gets a plain white data area; every other type gets the bottom-rounded card
            // background.
            case 0: {
                super.bind(segment);
                // Hidden after super.bind, so this visibility is the one that stays.
                dateText.setVisibility(View.GONE);
                cardHelper.bind(segment);

                flightDataContainer.setBackgroundColor(Color.WHITE);
            }
            break;

            default: {
                super.bind(segment);
                dateText.setVisibility(View.GONE);
                cardHelper.bind(segment);

                flightDataContainer.setBackgroundResource(R.drawable._bkg_card_fake_bottom_rounded_only);
            }
            break;
        }
    }

}
