/*
 * Builds the detail card shown above a tapped Google map marker from fields packed into the
 * marker's comma-separated snippet; one view is created and then refilled for later markers.
 */
package app.map.browse;

import android.view.View;

import com.alivetravel.app.R;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

import app.trip.TripQueries;
import app.util5.AppUtils;

/**
 * Used to provide a detail card for a POI (Google Maps)
 *
 */
public final class MarkerInfoWindowAdapter implements GoogleMap.InfoWindowAdapter {
	public final GoogleMapBrowserFragment browser;
	public View infoView;
	public MarkerInfoWindowAdapter(GoogleMapBrowserFragment p) {
		this.browser = p;
	}
	@Override public final View getInfoContents(Marker marker) {
		return null;
	}
	/**
	 * Tokens 3 and 4 of the snippet fill the card. A null snippet or fewer than five tokens
	 * throws, and null is returned, so Google Maps falls back to getInfoContents, which also
	 * returns null.
	 */
	@Override public final View getInfoWindow(Marker marker) {
		try {
			marker.setInfoWindowAnchor(0.5f, 1.0f);
			String[] tokens = marker.getSnippet().split(",");
			if (infoView == null) {
				infoView = TripQueries.createMarkerView(AppUtils.parseIntObject(tokens[3]), tokens[4], 0.0f, null, R.layout.marker_big_layout, browser.getContext());
			} else {
				infoView = TripQueries.fillMarkerView(AppUtils.parseIntObject(tokens[3]), tokens[4], null, infoView, 0.0f);
			}
			return infoView;
		} catch (Exception e) {
		}
		return null;
	}
}
