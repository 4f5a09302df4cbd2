package app.places;

import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;

import org.json.JSONException;
import org.json.JSONObject;

import java.time.OffsetDateTime;

/** The body of a trip activity created or edited by the user: {"activities": {...}}. */
public final class PlaceJson {

    private PlaceJson() {
    }

    /**
     * Blank texts and missing values are left out. The phone is the typed one, else the text of
     * phoneInput; with keepEmpty, blank texts are sent as "".
     */
    public static JSONObject buildPlaceJson(String activityType, String name, LatLng location, Double utcOffset,
                                            OffsetDateTime start, OffsetDateTime end, String address, String website,
                                            String comment, String email, String phone, String venue, boolean keepEmpty,
                                            Object phoneInput, String city) {
        try {
            JSONObject activity = new JSONObject();
            put(activity, "activity_type", activityType, keepEmpty);
            put(activity, "name", name, keepEmpty);
            if (location != null) {
                activity.put("latitude", location.latitude);
                activity.put("longitude", location.longitude);
            }
            if (utcOffset != null) {
                activity.put("utc_offset", utcOffset.doubleValue());
            }
            if (start != null) {
                activity.put("start_time", start.toString());
            }
            if (end != null) {
                activity.put("end_time", end.toString());
            }
            put(activity, "address", address, keepEmpty);
            put(activity, "city", city, keepEmpty);
            put(activity, "venue", venue, keepEmpty);
            put(activity, "website", website, keepEmpty);
            put(activity, "comment", comment, keepEmpty);
            put(activity, "email", email, keepEmpty);
            if ((phone == null || phone.trim().isEmpty()) && phoneInput instanceof TextView) {
                phone = ((TextView) phoneInput).getText().toString();
            }
            put(activity, "phone", phone, keepEmpty);
            return new JSONObject().put("activities", activity);
        } catch (JSONException e) {
            return null;
        }
    }

    private static void put(JSONObject json, String key, String value, boolean keepEmpty) throws JSONException {
        if (value != null && !value.trim().isEmpty()) {
            json.put(key, value);
        } else if (keepEmpty) {
            json.put(key, "");
        }
    }
}
