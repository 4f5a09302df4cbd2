/*
 * Builds a flight item from a JSON object. It adds departure and arrival cities and times, a flag
 * for whether departure carries a time, and a list of Invitee objects to the fields of
 * TransportBase. The JSON constructor prefers the estimated times over the plain departure and
 * arrival keys and maps each flight_alert_invitees entry through GuideStore.mapper. copyAll makes
 * copies with fresh Invitee objects, equals compares id and invitee lists, and toInviteesJson
 * writes invitee names and emails back out.
 */
package app.trip.flight;

import android.content.Context;

import app.links.TransportBase;
import app.database.GuideStore;
import app.util5.AppUtils;
import com.bumptech.glide.d_2;

import java.io.IOException;
import java.time.OffsetDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class FlightTrip extends TransportBase {
    /**
     * Holds Invitee objects; null on trips from the no-argument or copy constructor until
     * assigned.
     */
    public LinkedList invitees;
    public OffsetDateTime departureTime;
    public OffsetDateTime arrivalTime;
    public boolean departureHasTime;
    public String arrivalCity;
    public String departureCity;

    public FlightTrip() {}

    /**
     * Copies only what TransportBase copies; copyAll fills in the flight fields afterward.
     */
    public FlightTrip(final FlightTrip other) {
        super(other);
    }

    /**
     * Departure uses estimated_departure when it is not blank, otherwise departure. The departure
     * airport's time_zone_region_name, or UTC when it is missing or blank, supplies the zone for
     * the ISO formatting step.
     */
    public FlightTrip(final int id, final Context context, final JSONObject json) {
        super(id, json, false, context);
        invitees = new LinkedList();
        departureHasTime = json.optBoolean("departure_has_time");
        arrivalCity = json.optString("arrival_city");
        departureCity = json.optString("departure_city");
        String dTime = json.optString("estimated_departure");
        if (AppUtils.isBlank(dTime)) {
            dTime = json.optString("departure");
        }
        if (!AppUtils.isBlank(dTime)) {
            final JSONObject depAir = json.optJSONObject("transport_departure_airport");
            String timeZone = depAir == null ? null : depAir.optString("time_zone_region_name");
            OffsetDateTime.parse(app.util3.AppUtils.formatIsoDateTime(dTime, ZoneId.of(AppUtils.isBlank(timeZone) ? "UTC" : timeZone)), DateTimeFormatter.ISO_DATE_TIME);
            departureTime = d_2.parseUtcDateTime(dTime);
        }
        final String aTime = json.optString("estimated_arrival");
        // Unlike departure, this runs with no blank check, so d_2.parseUtcDateTime gets whatever optString
        // returned, possibly an empty string.
        arrivalTime = d_2.parseUtcDateTime(AppUtils.isBlank(aTime) ? json.optString("arrival") : aTime);
        final JSONArray invArray = json.optJSONArray("flight_alert_invitees");
        invitees.clear();
        // A null array leaves the list empty. An entry that fails to map with an IOException,
        // which covers Jackson's parse errors, is skipped, so the list can be shorter than the
        // array.
        for (int index = 0; invArray != null && index < invArray.length(); index++) {
            try {
                final String inv = invArray.optString(index);
                invitees.add((Invitee) GuideStore.mapper.readValue(inv, Invitee.class));
            } catch (IOException ignore) {
            }
        }
        tracked = json.optBoolean("is_tracked");
    }

    /**
     * A null input yields an empty list rather than null.
     */
    public static ArrayList copyAll(final ArrayList trips) {
        if (trips == null) {
            return new ArrayList();
        }
        final ArrayList list = new ArrayList(trips.size());
        for (final FlightTrip trip : (ArrayList<FlightTrip>) trips) {
            final FlightTrip copy = new FlightTrip(trip);
            copy.invitees = new LinkedList();
            copy.departureHasTime = trip.departureHasTime;
            copy.arrivalCity = trip.arrivalCity;
            copy.departureCity = trip.departureCity;
            // Each invitee is rebuilt field by field, so copies share no Invitee objects with
            // their source; a null source list becomes an empty one.
            final LinkedList invitees = new LinkedList();
            if (trip.invitees != null) {
                for (final Invitee original : (LinkedList<Invitee>) trip.invitees) {
                    final Invitee inv = new Invitee(0);
                    inv.id = original.id;
                    inv.first_name = original.first_name;
                    inv.last_name = original.last_name;
                    inv.email = original.email;
                    inv.status = original.status;
                    invitees.add(inv);
                }
            }
            copy.invitees = invitees;
            // OffsetDateTime is immutable, so sharing these references lets neither trip change
            // the other's times.
            copy.departureTime = trip.departureTime;
            copy.arrivalTime = trip.arrivalTime;
            list.add(copy);
        }
        return list;
    }

    @Override
    public boolean equals(final Object other) {
        if (!(other instanceof FlightTrip)) {
            return false;
        }
        final FlightTrip trip = (FlightTrip) other;
        if (id != trip.id) {
            return false;
        }
        final LinkedList oInvitees = trip.invitees;
        final LinkedList invitees2 = invitees;
        // Null and empty invitee lists count as the same, so id 5 with null invitees equals id 5
        // with an empty list.
        if ((invitees2 == null || invitees2.isEmpty()) && (oInvitees == null || oInvitees.isEmpty())) {
            return true;
        }
        if (invitees2 == null || oInvitees == null || invitees2.size() != oInvitees.size()) {
            return false;
        }
        // Compares element by element using Invitee.equals, so order matters.
        return invitees2.equals(oInvitees);
    }

    public JSONArray toInviteesJson() {
        final JSONArray jsonInvitees = new JSONArray();
        if (invitees == null) {
            return jsonInvitees;
        }
        for (final Invitee invitee : (LinkedList<Invitee>) invitees) {
            JSONObject json;
            try {
                // Only email and names are written; id and status are left out.
                json = new JSONObject().put("email", invitee.email).put("first_name", invitee.first_name).put("last_name", invitee.last_name);
            } catch (JSONException e) {
                // A failed put still adds an empty object, keeping one array element per invitee.
                json = new JSONObject();
            }
            jsonInvitees.put(json);
        }
        return jsonInvitees;
    }

}
