package common;

import android.location.Address;
import android.location.Geocoder;

import com.google.android.gms.maps.model.LatLng;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

import app.places.PlaceJson;

/** One activity of a calendar export, with PlaceJson's keys; a missing location is looked up from the address. */
public final class ActivityJson {

    private ActivityJson() {
    }

    public static JSONObject build(int calendarEventId, String name, LatLng location, Double utcOffset, String startTime,
                                   String endTime, String activityType, String website, String address, String email,
                                   String phone, String venue, String comment, Geocoder geocoder, String city)
            throws JSONException {
        if (location == null && geocoder != null && address != null && !address.trim().isEmpty()) {
            try {
                List<Address> found = geocoder.getFromLocationName(address, 1);
                if (found != null && !found.isEmpty()) {
                    location = new LatLng(found.get(0).getLatitude(), found.get(0).getLongitude());
                }
            } catch (Exception e) {
            }
        }
        JSONObject activity = PlaceJson.buildPlaceJson(activityType, name, location, utcOffset, null, null, address,
                website, comment, email, phone, venue, false, null, city).getJSONObject("activities");
        activity.put("calendar_event_id", calendarEventId);
        if (startTime != null) {
            activity.put("start_time", startTime);
        }
        if (endTime != null) {
            activity.put("end_time", endTime);
        }
        return activity;
    }
}
