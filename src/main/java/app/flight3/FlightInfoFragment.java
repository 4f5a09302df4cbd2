/*
 * Builds the rows of a flight-details list from a JSON string passed in the fragment arguments
 * under "KY_DATA". The first row is a header with the airline company and a flight number, and
 * after it comes one row for each amenity that has text. onCreate resolves two colors that
 * getItems uses for rows, so rows depend on onCreate having run first. Each row's kind doubles as
 * its view type: kind 2 is inflated with the amenity flight layout and the IATA code read while
 * building items, and every other kind uses the plain list layout.
 */
package app.flight3;

import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;

import com.alivetravel.app.R;

import app.dialog2.ItemListFragment;

import app.list.adapter.ItemCallback;
import app.list.adapter.Identifiable;

import app.trip.item.ItemModel;

import java.util.ArrayList;
import java.util.List;

import app.recycler2.ItemViewHolder;

import app.flight4.FlightViewHolder;

import app.travel.util.TravelUtils;

import app.util5.AppUtils;

import app.view.SimpleViewHolder;

import app.compat.ColorUtils;

import org.json.JSONObject;

public class FlightInfoFragment extends ItemListFragment<Void, ItemModel> {
    /**
     * Set from transport_airline while items are built and handed to each kind-2 view holder, so
     * it must be filled before view holders are created.
     */
    public String iataCode;
    public int darkTextColor;
    public int lightBgColor;

    @Override
    public final List getItems() {
        ArrayList<ItemModel> items = new ArrayList<>();
        try {
            Bundle args = getArguments();

            // With no arguments, or once the fragment is no longer usable, an empty list is
            // returned.
            if (args == null || TravelUtils.isFragmentUnavailable(this)) return items;

            JSONObject data = new JSONObject(args.getString("KY_DATA"));

            // Header
            String flightCode = data.optString("airline_code");
            String flightNumber = data.optString("flight_number");
            String transportNumber;
            // Example: airline_code "XY" and flight_number "123" give "XY 123"; if either one is
            // blank, the prebuilt transport_number is used instead.
            if (AppUtils.isBlank(flightCode) || AppUtils.isBlank(flightNumber)) {
                transportNumber = data.optString("transport_number");
            } else {
                transportNumber = flightCode + ' ' + flightNumber;
            }
            JSONObject transportAirline = data.optJSONObject("transport_airline");
            if (transportAirline != null) iataCode = transportAirline.optString("iata");
            // The header row is added only when some number was found, so a list can start
            // directly with amenities.
            if (!AppUtils.isBlank(transportNumber)) {
                items.add(new ItemModel(data.optString("airline_company"), darkTextColor, transportNumber));
            }

            // Amenities
            JSONObject json = data.optJSONObject("user_transport_amenities");
            // Ids 2 to 7 become the row kinds. Seat and layout are always passed as supported, so
            // they always get the dark color. Any exception while parsing stops building quietly
            // and returns the rows added so far.
            addAmenity(2, items, json.optString("wifi_text"), "f", json.optBoolean("has_wifi"));
            addAmenity(3, items, json.optString("fresh_food_text"), "e", json.optBoolean("has_fresh_food"));
            addAmenity(4, items, json.optString("power_text"), "h", json.optBoolean("has_power"));
            addAmenity(5, items, json.optString("seat_text"), "d", true);
            addAmenity(6, items, json.optString("layout_text"), "a", true);
            addAmenity(7, items, json.optString("entertainment_text"), "c", json.optBoolean("has_entertainment"));
        } catch (Exception ignore) {

        }


        return items;
    }

    @Override
    public final ItemViewHolder createViewHolder(ViewGroup parent, int viewType, ItemCallback listener) {
        // Only kind 2, the wifi amenity, uses the flight item layout together with the IATA code.
        if (viewType == 2) {
            return new FlightViewHolder(TravelUtils.inflateView(parent, R.layout.amenitie_flight_item), iataCode);
        } else {
            return new SimpleViewHolder(TravelUtils.inflateView(parent, R.layout.list_view_v3_item), 8);
        }
    }

    @Override
    public final int viewTypeForItem(Identifiable item) {
        // The view type is taken straight from the model's kind, which matches usesIndexViewTypes
        // returning true.
        return ((ItemModel) item).kind;
    }

    @Override
    public final boolean usesIndexViewTypes() {
        return true;
    }

    @Override
    public final void onItemClick(ItemModel item) {
        ItemModel model = item;
    }

    public final void addAmenity(int amenityId, ArrayList<ItemModel> items, String text, String
            amenity, boolean supported) {
        // Blank text drops the amenity. Otherwise supported amenities are drawn in dark grey and
        // unsupported ones in ultra-light grey.
        if(AppUtils.isBlank(text)) return;
        items.add(new ItemModel(amenity, amenityId, supported ? darkTextColor : lightBgColor, text));
    }


    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Context context = getContext();
        // Both colors are resolved here, before getItems reads them.
        darkTextColor = ColorUtils.getColor(context, R.color.darkGreyColor);
        lightBgColor = ColorUtils.getColor(context, R.color.ultraLightGreyColor);
    }
}
