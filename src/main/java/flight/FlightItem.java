/*
 * A single flight row in a list, identified by flightId and holding a route label and the flight's
 * raw JSON. Rows count as the same content only when their class matches exactly and all three
 * fields are equal, and hashCode mixes those same three fields.
 */
package flight;

import androidx.annotation.NonNull;

import app.list.adapter.Identifiable;

import java.util.Objects;

public final class FlightItem implements Identifiable {

    public final int flightId;
    public String routeText;
    public String rawJson;

    public FlightItem(int id) { this.flightId = id; }

    @Override
    public final boolean areContentsTheSame(@NonNull Object other) {
        FlightItem that;
        if (FlightItem.class != other.getClass()) return false;
        that = (FlightItem) other;
        return (flightId == that.flightId)
                && Objects.equals(routeText, that.routeText)
                && Objects.equals(rawJson, that.rawJson);
    }

    @Override public final int getId() { return flightId; }
    @Override public final int hashCode() { return Objects.hash(flightId, routeText, rawJson); }
}
