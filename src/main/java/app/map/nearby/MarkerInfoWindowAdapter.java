/*
 * Builds the info window for a tapped Google map marker from the marker's comma-separated snippet.
 * It clears the fragment's previous selection, records this marker as the fragment's info-window
 * marker and keeps one view, which later calls fill again instead of inflating a new one.
 */
package app.map.nearby;

import android.view.View;

import com.alivetravel.app.R;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

import app.trip.TripQueries;
import app.util5.AppUtils;
import app.viewmodel3.TripViewModelProvider;

public final class MarkerInfoWindowAdapter implements GoogleMap.InfoWindowAdapter {
    public final NearAccommodationGoogleMapFragment owner;
    public View infoWindowView;
    public MarkerInfoWindowAdapter(NearAccommodationGoogleMapFragment owner) {
        this.owner = owner;
    }
    @Override
    public final View getInfoWindow(Marker marker) {
        String snippet;
        NearAccommodationGoogleMapFragment googleMapFragment = this.owner;
        try {
            googleMapFragment.removeSelectedMarker();
            googleMapFragment.infoWindowMarker = marker;
            marker.setInfoWindowAnchor(0.5f, 1.0f);
            snippet = marker.getSnippet();
            if (AppUtils.isBlank(snippet)) {
                return null;
            }

            // Field 0 is the page id, fields 3 and 4 feed the marker view, and field 5 decides
            // selection: for "12,a,b,3,Name,0" the view shows 3 and "Name", and page 12 is
            // selected because field 5 parses to 0.
            String[] split = snippet.split(",");
            int i = R.layout.marker_big_layout;
            View view = this.infoWindowView;
            if (view == null) {
                this.infoWindowView = TripQueries.createMarkerView(AppUtils.parseIntObject(split[3]), split[4], 0.0f, null, i, googleMapFragment.getContext());
            } else {
                this.infoWindowView = TripQueries.fillMarkerView(AppUtils.parseIntObject(split[3]), split[4], null, view, 0.0f);
            }

            if (AppUtils.parseIntObject(AppUtils.getArrayItemOrNull(5, split)) == 0) {
                int integer = AppUtils.parseIntObject(split[0]);
                if (integer > 0) {
                    TripViewModelProvider.selectPage(integer, googleMapFragment.getActivity());
                }
            }
            return this.infoWindowView;
        } catch (Exception ignored) {
            return null;
        }
    }


    @Override
    public final View getInfoContents(Marker marker) {
        // Returning null here too lets the map fall back to its default info window whenever
        // getInfoWindow returns null.
        return null;
    }
}
