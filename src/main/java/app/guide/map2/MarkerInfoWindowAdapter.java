/*
 * Builds a custom Google Maps info window from a marker's comma-separated snippet, reading field 3
 * as a number and field 4 as text. The first window creates a view from marker_big_layout, and
 * later windows refill that same cached view. Any exception, such as a snippet with fewer than
 * five fields, makes getInfoWindow return null. getInfoContents always returns null.
 */
package app.guide.map2;

import android.view.View;

import com.alivetravel.app.R;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

import app.trip.TripQueries;
import app.util5.AppUtils;

public final class MarkerInfoWindowAdapter implements GoogleMap.InfoWindowAdapter {

	public final GuideBrowseMapFragment mapFragment;

	public View infoView;

	public MarkerInfoWindowAdapter(GuideBrowseMapFragment mapFragment) {
		this.mapFragment = mapFragment;
	}

	@Override
	public final View getInfoContents(Marker marker) {
		return null;
	}

	@Override
	public final View getInfoWindow(Marker marker) {
		try {
			String[] snippets = marker.getSnippet().split(",");
			// Anchors the window at the marker's horizontal centre and top edge of the marker.
			marker.setInfoWindowAnchor(0.5f, 1);
			View infoView = this.infoView;
			if (infoView == null) {
				long startTime = AppUtils.parseIntObject(snippets[3]);
				infoView = this.infoView = TripQueries.createMarkerView(startTime, snippets[4], 0f, null, R.layout.marker_big_layout, mapFragment.getContext());
			} else {
				long startTime = AppUtils.parseIntObject(snippets[3]);
				infoView = this.infoView = TripQueries.fillMarkerView(startTime, snippets[4], null, infoView, 0f);
			}
			return infoView;
		} catch (Exception e) {
			return null;
		}
	}
}
