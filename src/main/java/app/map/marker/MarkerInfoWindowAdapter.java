/*
 * Supplies a custom Google Maps info window for markers on a SafetyPoiGoogleFragment, built from
 * the marker's comma-separated snippet. One view is created on first use and then refilled for
 * later markers. The fragment's current POI gets no custom window. Any parse or view failure also
 * returns null, and because getInfoContents returns null as well, the map falls back to its
 * default window.
 */
package app.map.marker;

import android.view.View;

import com.alivetravel.app.R;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

import app.poi2.Poi;
import app.trip.TripQueries;
import app.util5.AppUtils;

public final class MarkerInfoWindowAdapter implements GoogleMap.InfoWindowAdapter {
    public final SafetyPoiGoogleFragment mapFragment;

    public View infoView;

    public MarkerInfoWindowAdapter(SafetyPoiGoogleFragment mapFragment) {
        this.mapFragment = mapFragment;
    }

    @Override
    public final View getInfoWindow(final Marker marker) {
        SafetyPoiGoogleFragment fragment = this.mapFragment;
        try {
            // Anchors the window at the bottom center of the marker image.
            marker.setInfoWindowAnchor(0.5f, 1.0f);
            // The snippet is comma-separated; its first field is the POI id
            String[] data = marker.getSnippet().split(",");
            Poi poiEntity = fragment.poiEntity;
            // A snippet with fewer than three fields throws in one of these lookups, and the catch
            // then returns null.
            if (poiEntity != null && poiEntity.poiId2 == AppUtils.parseIntObject(data[0])) {
                return null;
            }
            // Reusing the view saves inflating the layout on each call. The fill call receives the
            // old view, and its return value replaces it.
            if (this.infoView == null) {
                this.infoView = TripQueries.createMarkerView(AppUtils.parseIntObject(data[2]), data[1], 0.0f, null, R.layout.marker_big_layout, fragment.getContext());
            } else {
                this.infoView = TripQueries.fillMarkerView(AppUtils.parseIntObject(data[2]), data[1], null, this.infoView, 0.0f);
            }
            return this.infoView;
        } catch (Exception ignored) {
            return null;
        }
    }

    @Override
    public final View getInfoContents(Marker marker) {
        return null;
    }
}
