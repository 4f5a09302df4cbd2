/*
 * Builds the custom info window for trip map markers from the marker's comma-separated snippet.
 * Field 3 gives the marker type and field 4 the title, with the marker's own title as fallback.
 * One view is created on first use and refilled on later calls. Any exception, such as a snippet
 * with fewer than five fields, returns null, so Google Maps falls back to getInfoContents and then
 * its default window.
 */
package map;

import android.content.Context;
import android.view.View;

import com.alivetravel.app.R;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

import app.trip.TripQueries;
import app.util5.AppUtils;

// Dynamically generate View
public final class MarkerInfoAdapter implements GoogleMap.InfoWindowAdapter
{
	public View infoView;
	public final GoogleMapFragment owner;

	public MarkerInfoAdapter(GoogleMapFragment fragment)
	{
		owner = fragment;
	}

	@Override
	public final View getInfoContents(Marker marker)
	{
		// Null here means getInfoWindow alone decides the window.
		return null;
	}

	@Override
	public final View getInfoWindow(Marker marker)
	{
		try
		{
			String snippet = marker.getSnippet();
			String[] snpt = snippet.split(",");
			// The window is anchored at the bottom centre of the marker image.
			marker.setInfoWindowAnchor(0.5f, 1);
			Context context = owner.getContext();
			String title;
			title = AppUtils.stringOrDefault(snpt[4], marker.getTitle());
			final int type = AppUtils.parseIntObject(snpt[3]);
			if(infoView == null)
			{
				infoView = TripQueries.createMarkerView(type, title, 0.0f, null, R.layout.marker_big_layout, context);
			}
			else
			{
				infoView = TripQueries.fillMarkerView(type, title, null, infoView, 0.0f);
			}
			return infoView;
		}
		catch(Exception er)
		{
			return null;
		}
	}
}
