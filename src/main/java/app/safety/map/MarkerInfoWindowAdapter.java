/*
 * Supplies the custom info window for safety markers on a Google map. It reads the marker's
 * snippet, which the safety map writes as id, label and color separated by commas. The marker view
 * is built on first use and then refilled for each later marker, so one view serves every window
 * this adapter shows.
 */
package app.safety.map;

import android.view.View;

import com.alivetravel.app.R;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

import app.trip.TripQueries;

import app.util5.AppUtils;

public final class MarkerInfoWindowAdapter implements GoogleMap.InfoWindowAdapter {
    public final SafetyGoogleMapFragment fragment;
    public View infoWindowView;

    public MarkerInfoWindowAdapter(final SafetyGoogleMapFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final View getInfoContents(Marker marker) {
        // The map consults this only when getInfoWindow returns null, and a null here leaves the
        // map's default window.
        return null;
    }

    @Override
    public final View getInfoWindow(final Marker marker) {
        try {
            marker.setInfoWindowAnchor(0.5f, 1f);
            // Field 1 is the label and field 2 the color. A null snippet or one with fewer than
            // three fields throws, and the catch then returns null.
            final String[] markerArray = marker.getSnippet().split(",");
            if (infoWindowView == null) {
                infoWindowView = TripQueries.createMarkerView(
                        AppUtils.parseIntObject(markerArray[2]),
                        markerArray[1],
                        0.0f,
                        null,
                        R.layout.marker_big_layout,
                        fragment.getContext());
            } else {
                infoWindowView = TripQueries.fillMarkerView(
                        AppUtils.parseIntObject(markerArray[2]),
                        markerArray[1],
                        null,
                        infoWindowView,
                        0.0f);
            }

            return infoWindowView;
        } catch (Exception exception) {
            return null;
        }

    }

}
