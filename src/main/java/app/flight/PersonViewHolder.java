/*
 * Shows one invitee row and handles its delete control. A delete click copies the flight adapter's
 * list with FlightTrip.copyAll. It then removes the invitee at this row's position from the flight
 * chosen by the person adapter's selectedPosition. Finally it diffs the old list against the new
 * one and pushes the changes to the flight adapter.
 */
package app.flight;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.AdapterListUpdateCallback;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.alivetravel.app.R;

import java.util.ArrayList;

import app.poi2.ItemDiffCallback;
import app.trip.flight.FlightTrip;
import app.util5.AppUtils;

public final class PersonViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    public final TextView emailTV;
    public final TextView statusView;
    public final TextView nameTV;
    public final PersonAdapter adapter;
    public final View deletePersonTV;
    /**
     * Set by PersonAdapter on each bind; it is the invitee index a delete click removes.
     */
    public int position;

    public PersonViewHolder(PersonAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        statusView = itemView.findViewById(R.id.statusTV);
        emailTV = itemView.findViewById(R.id.emailTV);
        nameTV = itemView.findViewById(R.id.nameTV);
        deletePersonTV = itemView.findViewById(R.id.deletePersonTV);
        deletePersonTV.setOnClickListener(this);
    }

    @Override
    public final void onClick(View view) {
        if (view.getId() == R.id.deletePersonTV) {
            final FlightAlertAdapter flightAdapter = adapter.owner.adapter;

            final int flightPosition = adapter.selectedPosition;
            final int personPosition = position;

            final ArrayList<FlightTrip> newItems = FlightTrip.copyAll(flightAdapter.items);
            final FlightTrip flight = FlightTrip.class.cast(AppUtils.getItemOrNull(flightPosition, newItems));
            // Nothing is removed when no flight exists at that index or the position is negative;
            // the diff and dispatch still run.
            if (flight != null && personPosition >= 0) {
                flight.invitees.remove(personPosition);
            }

            DiffUtil.DiffResult diff = DiffUtil.calculateDiff(new ItemDiffCallback(flightAdapter.items, newItems));
            // Items are replaced before the changes are dispatched, so the notify calls the flight
            // adapter receives match its new contents.
            flightAdapter.items = newItems;
            diff.dispatchUpdatesTo(new AdapterListUpdateCallback(flightAdapter));
        }
    }
}
