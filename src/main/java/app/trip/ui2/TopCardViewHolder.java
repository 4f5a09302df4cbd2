/*
 * Binds a flight card like FlightViewHolder, then gives its data area a top-rounded card
 * background.
 */
package app.trip.ui2;

import android.view.View;

import com.alivetravel.app.R;

import app.reminder.TripEntryResultHandler;
import app.travel.segment.TravelSegment;

public final class TopCardViewHolder extends FlightViewHolder {

    public TopCardViewHolder(View parent, TripEntryResultHandler activity) {
        super(parent, activity);
    }

    @Override
    public final void bind(TravelSegment segment) {
        super.bind(segment);
        // Set after super.bind, so this is the background that remains.
        flightDataContainer.setBackgroundResource(R.drawable._bkg_card_fake_top_rounded_only);
    }

}
