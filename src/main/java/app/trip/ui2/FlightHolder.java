/*
 * Holds the labels of one flight row. A click anywhere on the row goes to an ActionClickListener
 * in mode 23, together with the handler. The binding code fills flightData and the labels.
 */
package app.trip.ui2;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alivetravel.app.R;

import app.guide2.ActionClickListener;
import app.itinerary2.TransferItem;
import app.reminder.TripEntryResultHandler;

/**
 * A holder for a flight
 */
public final class FlightHolder extends RecyclerView.ViewHolder {

    public final TextView departureLabel;
    public final TextView arrivalLabel;
    public final TextView dateLabel;
    public final TextView departureCityLabel;
    public final TextView arrivalCityLabel;

    // Flight data
    public TransferItem flightData;

    public FlightHolder(View v, TripEntryResultHandler callbacks) {
        super(v);
        // The listener is given the holder rather than its data, so binding a new flight later
        // needs no new listener.
        v.setOnClickListener(new ActionClickListener(this, callbacks, 23));
        this.departureLabel = v.findViewById(R.id.departureTV);
        this.arrivalLabel = v.findViewById(R.id.arrivalTV);
        this.departureCityLabel = v.findViewById(R.id.departureCityTV);
        this.arrivalCityLabel = v.findViewById(R.id.arrivalCityTV);
        this.dateLabel = v.findViewById(R.id.dateTV);
    }
}
