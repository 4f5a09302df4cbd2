/*
 * Builds the custom info window for markers on a GoogleMapFragment from the comma-separated marker
 * snippet. It reuses one inflated view across markers and records the marker as the fragment's
 * selectedMarker2. It can also select the matching page.
 */
package app.map;

import android.view.View;

import app.trip.TripQueries;
import app.util5.AppUtils;
import app.viewmodel3.TripViewModelProvider;

import com.alivetravel.app.R;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

public final class MarkerInfoWindowAdapter implements GoogleMap.InfoWindowAdapter {

    public final GoogleMapFragment map;

    /**
     * Inflated on the first request and refilled in place for later markers, so only one view is
     * ever created per adapter.
     */
    public View infoView;

    public MarkerInfoWindowAdapter(GoogleMapFragment map) {
        this.map = map;
    }

    @Override
    public final View getInfoWindow(Marker marker) {
        GoogleMapFragment fragment = this.map;
        try {
            // The old selection is cleared before the new marker is recorded; reversing these
            // lines would clear the marker just stored.
            fragment.removeSelectedMarker();
            fragment.selectedMarker2 = marker;
            // Anchors the window at the horizontal centre and bottom edge of the marker image.
            marker.setInfoWindowAnchor(0.5f, 1);

            String itemId = marker.getSnippet();
            if (AppUtils.isBlank(itemId)) {
                return null;
            }
            // Fields 0, 3 and 4 are required, and a snippet with fewer than five fields throws and
            // is caught below. Field 5 is read with getArrayItemOrNull, so it may be absent.
            String[] info = itemId.split(",");
            if (infoView == null) {
                infoView = TripQueries.createMarkerView(
                        AppUtils.parseIntObject(info[3]),
                        info[4],
                        0,
                        null,
                        R.layout.marker_big_layout
                        , fragment.getContext()
                );
            } else {
                infoView = TripQueries.fillMarkerView(
                        AppUtils.parseIntObject(info[3]),
                        info[4],
                        null,
                        infoView,
                        0
                );
            }
            // The page is selected only when field 5 parses to 0 and the id in field 0 is
            // positive.
            if (AppUtils.parseIntObject(AppUtils.getArrayItemOrNull(5, info)) == 0) {
                int id = AppUtils.parseIntObject(info[0]);
                if (id > 0) {
                    TripViewModelProvider.selectPage(id, fragment.getActivity());
                }
            }
            return infoView;
        } catch (Exception ignored) {
            return null;
        }
    }

    @Override
    public final View getInfoContents(Marker marker) {
        return null;
    }

}
