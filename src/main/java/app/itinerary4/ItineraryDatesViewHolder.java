/*
 * Holds the trip-dates header row of the suggested itinerary list. It caches the day number, month
 * and weekday text views for arrival and departure, and sends every tap to one listener through
 * SuggestedItineraryClickListener action codes.
 */
package app.itinerary4;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alivetravel.app.R;

import app.itinerary.suggested.SuggestedItineraryListener;

public final class ItineraryDatesViewHolder extends RecyclerView.ViewHolder {
    public final TextView arrivalDayNumber;
    public final TextView departureDayNumber;
    public final TextView departureMonth;
    public final TextView arrivalMonth;
    public final TextView departureDayName;
    public final TextView arrivalDayName;

    public ItineraryDatesViewHolder(final View v, final SuggestedItineraryListener listener) {
        super(v);

        // Action 0 makes the create button queue a SuggestedItineraryTask on the render executor.
        v.findViewById(R.id.createYourItineraryBtn).setOnClickListener(new SuggestedItineraryClickListener(listener, 0));

        arrivalDayNumber = v.findViewById(R.id.dayNumberArrivalTV);
        departureDayNumber = v.findViewById(R.id.dayNumberDepartureTV);
        departureMonth = v.findViewById(R.id.monthDepartureTV);
        arrivalMonth = v.findViewById(R.id.monthArrivalTV);
        departureDayName = v.findViewById(R.id.dayNameDepartureTV);
        arrivalDayName = v.findViewById(R.id.dayNameArrivalTV);

        // Arrival and departure get separate codes, 1 and 2, but SuggestedItineraryClickListener
        // handles both the same way: it opens the date range picker with the activity's current
        // from and to dates.
        final View.OnClickListener arrivalListener = new SuggestedItineraryClickListener(listener, 1);
        final View.OnClickListener departureListener = new SuggestedItineraryClickListener(listener, 2);

        v.findViewById(R.id.dateTripArrivalLL).setOnClickListener(arrivalListener);
        v.findViewById(R.id.dateTripDepartureLL).setOnClickListener(departureListener);
    }
}
