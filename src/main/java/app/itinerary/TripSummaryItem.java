package app.itinerary;

import android.app.Application;

import org.json.JSONArray;
import org.json.JSONObject;

import java.time.Instant;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;

/**
 * One saved itinerary of the user's itinerary list, read from a "trips" entry. Dates come as epoch
 * seconds, the form SaveItineraryWorker sends them in; days holds the itinerary's visits.
 */
public final class TripSummaryItem {
    public final int tripId;
    public final int userId;
    public final String name;
    public final String webPage;
    public final OffsetDateTime startDate;
    public final OffsetDateTime endDate;
    public final JSONArray days;

    public TripSummaryItem(JSONObject json, Application application) {
        this.tripId = json.optInt("id");
        this.userId = json.optInt("user_id");
        this.name = json.optString("name");
        this.webPage = json.optString("trip_url");
        this.startDate = toDate(json.optString("start_date"));
        this.endDate = toDate(json.optString("end_date"));
        JSONArray visits = json.optJSONArray("visits");
        this.days = visits != null ? visits : new JSONArray();
    }

    private static OffsetDateTime toDate(String seconds) {
        try {
            return Instant.ofEpochSecond(Long.parseLong(seconds.trim())).atOffset(ZoneOffset.UTC);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    @Override
    public String toString() {
        return this.name;
    }
}
