/*
 * Binds a list of invitees to person rows, filling email, name and accepted state. Each row's
 * delete control shows only while the owning dialog is editing.
 */
package app.flight;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.alivetravel.app.R;

import java.util.LinkedList;

import app.travel.util.TravelUtils;
import app.trip.flight.Invitee;
import app.util5.AppUtils;

public final class PersonAdapter extends RecyclerView.Adapter {

    public LinkedList<Invitee> persons;
    public final FlightAlertDialog owner;
    /**
     * Starts at -1; PersonViewHolder reads it as the index of the flight whose invitee is deleted.
     */
    public int selectedPosition = -1;


    public PersonAdapter(FlightAlertDialog o, LinkedList<Invitee> items) {
        owner = o;
        persons = items;
    }

    @Override
    public final int getItemCount() {
        // A null list counts as empty.
        if (persons != null) {
            return persons.size();
        }
        return 0;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PersonViewHolder(this, TravelUtils.inflateView(parent, R.layout.flight_alert_person_holder));
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final PersonViewHolder o = (PersonViewHolder) holder;

        Invitee e = null;
        if (persons != null) {
            e = persons.get(position);
        }
        if (e == null) {
            return;
        }

        // Stored so the row's delete click knows which invitee index to remove.
        o.position = position;

        final String d = AppUtils.stringOrDefault(e.email, "");
        o.emailTV.setText(d);

        // The status matches "accepted" in any letter case; any other status, or null, disables
        // the view.
        boolean enable = "accepted".equalsIgnoreCase(e.status);
        o.statusView.setEnabled(enable);

        // Both names give "First Last", and a first name alone is shown as it is; otherwise the
        // last name or an empty string is shown, e.g. a blank first name and "Lee" give "Lee".
        if (!AppUtils.isBlank(e.first_name) && !AppUtils.isBlank(e.last_name)) {
            o.nameTV.setText(AppUtils.stringOrDefault(e.first_name, "") + " " + AppUtils.stringOrDefault(e.last_name, ""));
        } else if (!AppUtils.isBlank(e.first_name)) {
            o.nameTV.setText(AppUtils.stringOrDefault(e.first_name, ""));
        } else {
            o.nameTV.setText(AppUtils.stringOrDefault(e.last_name, ""));
        }

        // Set only at bind, so a change to editing shows once the rows are rebound.
        o.deletePersonTV.setVisibility(this.owner.editing ? View.VISIBLE : View.GONE);

    }
}
