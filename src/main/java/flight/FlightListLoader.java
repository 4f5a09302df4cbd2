package flight;

import android.app.Application;

import androidx.annotation.NonNull;

import app.util5.AppUtils;
import app.viewmodel5.ReloadViewModelFactory;
import com.alivetravel.app.R;

import java.util.ArrayList;
import java.util.List;

public class FlightListLoader extends ReloadViewModelFactory {

    public FlightListLoader(@NonNull Application app) { super(app); }
    @Override public final boolean shouldAutoRefresh() { return true; }

    /**
     * Parses the "scheduledFlights" array from the input JSON string and creates
     * a {@link FlightItem} for each entry.  The departure/destination city values
     * are extracted from the flight's airports and combined with the localised
     * "To" text to form a human readable route string.  The raw JSON of each
     * entry is kept for later use.
     */
    @NonNull
    @Override
    public final Object loadValue(@NonNull Object data, Application a) {
        List<FlightItem> items = new ArrayList<>();
        // The input must be a String; any other type throws ClassCastException here.
        String json = (String) data;
        org.json.JSONObject obj = AppUtils.parseJsonOrEmpty(json);
        org.json.JSONArray arr = obj.optJSONArray("scheduledFlights");
        int i = 0;
        // If arr is null the loop never runs and an empty list is returned. Once isReady() turns
        // false the loop stops and returns the items built so far.
        while ((arr != null) && (i < arr.length()) && isReady()) {
            org.json.JSONObject flight = arr.optJSONObject(i);
            FlightItem item = new FlightItem(i);
            org.json.JSONObject arr2 = flight.optJSONObject("arrivalAirport");
            org.json.JSONObject dep = flight.optJSONObject("departureAirport");
            // routeText stays null unless both airports are present. With a To text of "to" it
            // reads e.g. "Oslo to Rome".
            if ((dep != null) && (arr2 != null)) {
                String fromCity = dep.optString("city");
                String toCity = arr2.optString("city");
                String toText = a.getString(R.string.To);
                item.routeText = fromCity + " " + toText + " " + toCity;
            }
            item.rawJson = flight.toString();
            items.add(item);
            i++;
        }
        return items;
    }

}
