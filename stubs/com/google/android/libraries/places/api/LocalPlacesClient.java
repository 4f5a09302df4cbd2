// Part of the Places SDK stand-in: answers fetchPlace (and findAutocompletePredictions, by name) from places.json (a class-path resource, else the file under stubs/).
package com.google.android.libraries.places.api;

import android.net.Uri;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.libraries.places.api.model.AddressComponent;
import com.google.android.libraries.places.api.model.AddressComponents;
import com.google.android.libraries.places.api.model.AutocompletePrediction;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.api.net.FetchPlaceRequest;
import com.google.android.libraries.places.api.net.FetchPlaceResponse;
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsRequest;
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsResponse;
import com.google.android.libraries.places.api.net.PlacesClient;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

final class LocalPlacesClient implements PlacesClient {
    static final int NOT_FOUND = 9011;
    private static final String FILE = "stubs/com/google/android/libraries/places/api/places.json";

    @Override
    public Task<FetchPlaceResponse> fetchPlace(FetchPlaceRequest request) {
        try {
            JSONArray places = new JSONArray(read());
            for (int i = 0; i < places.length(); i++) {
                JSONObject p = places.getJSONObject(i);
                if (p.getString("id").equals(request.getPlaceId())) {
                    return Tasks.forResult(new FetchPlaceResponse(toPlace(p, request.getPlaceFields())));
                }
            }
            return Tasks.forException(new ApiException(new Status(NOT_FOUND, "NOT_FOUND: no place with id " + request.getPlaceId())));
        } catch (Exception e) {
            return Tasks.forException(new ApiException(new Status(NOT_FOUND, "NOT_FOUND: " + e.getMessage())));
        }
    }

    /** The places whose name contains the query, ignoring case. */
    @Override
    public Task<FindAutocompletePredictionsResponse> findAutocompletePredictions(FindAutocompletePredictionsRequest request) {
        try {
            String query = request.getQuery() == null ? "" : request.getQuery().trim().toLowerCase();
            JSONArray places = new JSONArray(read());
            List<AutocompletePrediction> predictions = new ArrayList<>();
            for (int i = 0; i < places.length(); i++) {
                JSONObject p = places.getJSONObject(i);
                if (!query.isEmpty() && p.getString("name").toLowerCase().contains(query)) {
                    predictions.add(new AutocompletePrediction(p.getString("id"), p.getString("name"), p.optString("address", "")));
                }
            }
            return Tasks.forResult(new FindAutocompletePredictionsResponse(predictions));
        } catch (Exception e) {
            return Tasks.forException(new ApiException(new Status(NOT_FOUND, "NOT_FOUND: " + e.getMessage())));
        }
    }

    private static String read() throws Exception {
        InputStream in = LocalPlacesClient.class.getResourceAsStream("places.json");
        if (in == null) {
            in = new FileInputStream(FILE);
        }
        try (InputStream s = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = s.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }

    private static Place toPlace(JSONObject p, List<Place.Field> fields) throws Exception {
        Place place = new Place();
        place.id = p.getString("id");
        if (fields.contains(Place.Field.NAME)) place.name = p.getString("name");
        if (fields.contains(Place.Field.LAT_LNG)) place.latLng = new LatLng(p.getDouble("lat"), p.getDouble("lng"));
        if (fields.contains(Place.Field.ADDRESS)) place.address = p.getString("address");
        if (fields.contains(Place.Field.UTC_OFFSET)) place.utcOffsetMinutes = p.getInt("utcOffsetMinutes");
        if (fields.contains(Place.Field.PHONE_NUMBER)) place.phoneNumber = p.optString("phoneNumber", null);
        if (fields.contains(Place.Field.WEBSITE_URI) && p.has("websiteUri")) place.websiteUri = Uri.parse(p.getString("websiteUri"));
        if (fields.contains(Place.Field.ADDRESS_COMPONENTS)) {
            List<AddressComponent> list = new ArrayList<>();
            JSONArray components = p.getJSONArray("addressComponents");
            for (int i = 0; i < components.length(); i++) {
                JSONObject c = components.getJSONObject(i);
                List<String> types = new ArrayList<>();
                for (int t = 0; t < c.getJSONArray("types").length(); t++) {
                    types.add(c.getJSONArray("types").getString(t));
                }
                list.add(new AddressComponent(c.getString("name"), c.optString("shortName", null), types));
            }
            place.addressComponents = new AddressComponents(list);
        }
        return place;
    }
}
