/*
 * Builds a custom info window for explorer markers from fields packed into the marker snippet.
 */
package app.map.google;

import android.view.View;

import app.trip.TripQueries;
import util.AppUtils;

import com.alivetravel.app.R;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

/**
 * The adapter class for handling marker info window.
 */
public final class MarkerInfoWindowAdapter implements GoogleMap.InfoWindowAdapter {
    public final GoogleMapExplorerFragment fragment;

    public MarkerInfoWindowAdapter(GoogleMapExplorerFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public final View getInfoContents(Marker marker) {
        // When this and getInfoWindow both return null, Google Maps falls back to its default
        // window.
        return null;
    }

    @Override
    public final View getInfoWindow(Marker marker) {
        try {
            // Anchors the window at the marker's bottom centre. Snippet field 3 is parsed as an
            // int and field 4 is passed as text, so a null snippet or fewer than five fields ends
            // in the catch.
            marker.setInfoWindowAnchor(0.5f,1);
            String[] markerTagInfo = marker.getSnippet().split(",");
            return TripQueries.createMarkerView(AppUtils.parseIntObject(markerTagInfo[3]), markerTagInfo[4],0.0F, null, R.layout.marker_big_layout, fragment.getContext());
        } catch (Exception e) {
            return null;
        }
    }
}
