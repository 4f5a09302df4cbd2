package app.bridge;

import android.view.View;
import android.widget.TextView;

import com.alivetravel.app.R;

import app.itinerary2.FlightItem;
import app.travel.segment.TravelSegment;
import app.util5.AppUtils;

/** The connection line of a layover flight card: the time left to the next leg. */
public final class CardHelper {
    public final TextView connectionTimeView;

    public CardHelper(View parent) {
        this.connectionTimeView = parent.findViewById(R.id.connexion_time_tv);
    }

    /** Hidden when the leg has no connection time; layoverRemaining is in milliseconds. */
    public void bind(TravelSegment segment) {
        FlightItem flight = segment.pickupInfo;
        if (flight == null || flight.layoverRemaining <= 0) {
            connectionTimeView.setVisibility(View.GONE);
            return;
        }
        connectionTimeView.setVisibility(View.VISIBLE);
        String duration = AppUtils.formatDurationLong(flight.layoverRemaining, connectionTimeView.getContext());
        connectionTimeView.setText(connectionTimeView.getContext().getString(R.string.Your_connection_time_is_STRING__, duration));
    }
}
