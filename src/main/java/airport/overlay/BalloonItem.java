/*
 * A map item that draws a POI as a speech-balloon or numbered-marker bitmap, chosen by the mode
 * passed in. Mode 0 is used by RoutingMapView.createBalloon and MarkerItem, and
 * BaseMapView.createBalloon uses mode 2, which falls to the default branch. Modes 0 and 1 cast the
 * owning view to RoutingMapView, so they must only be used with that subclass.
 */
package airport.overlay;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.alivetravel.app.R;

import app.database.TravelDatabase;
import app.guide7.AirportPoi;
import app.map.overlay.MapItem;
import app.poi2.Poi;
import app.trip.TripQueries;
import app.util5.FontLoader;

public final class BalloonItem extends MapItem
{
	public final BaseMapView mapView;
    public final int mode;

    public BalloonItem(BaseMapView mapview, AirportPoi poi, int mode)
    {
        super(poi);

        this.mode = mode;

        mapView = mapview;
    }

	@Override
	public final Drawable getDrawable(AirportPoi poi)
	{
		// Modes 0 and 2 refresh poi.poiName from the database before rendering, so the bitmap
		// shows the stored name and not whatever the POI carried.
		switch(mode)
		{
			case 0:
			{
				RoutingMapView routingMapView = (RoutingMapView) mapView;
				final Context context = routingMapView.getContext();

				poi.poiName = Poi.getPoiNameById(poi.poiId, TravelDatabase.getInstance(context));

				// A markerType of 900000 selects the custom_balloon_overlay_osm layout; any other
				// value uses the _no_arrow variant.
				return (poi.markerType == 900000 ?
					TripQueries.createBubbleBitmap(poi, routingMapView.getProjection(), R.layout.custom_balloon_overlay_osm, FontLoader.getSubjectsTypeface(context), context)	:
					TripQueries.createBubbleBitmap(poi, routingMapView.getProjection(), R.layout.custom_balloon_overlay_osm_no_arrow, FontLoader.getSubjectsTypeface(context), context)
					);
			}
			case 1:
			{
				RoutingMapView routingMapView = (RoutingMapView) mapView;

				// Mode 1 does no database lookup and builds a small marker from the POI's number
				// and label.
				return TripQueries.createMarkerBitmap(routingMapView.getContext(),poi.markerNumber,poi.label);
			}
			default:
			{
				final Context context = mapView.getContext();

				poi.poiName = Poi.getPoiNameById(poi.poiId, TravelDatabase.getInstance(context));

				// Calling equalsIgnoreCase on the literal means a null code just fails the test
				// and falls through to the markerType choice.
				if ("coupon".equalsIgnoreCase(poi.code))
				{
					return TripQueries.createBubbleBitmap(poi, mapView.getProjection(), R.layout.custom_balloon_overlay_osm_coupon, FontLoader.getSubjectsTypeface(context), context);
				}
				else
				{
					return (poi.markerType == 900000 ?
						TripQueries.createBubbleBitmap(poi, mapView.getProjection(), R.layout.custom_balloon_overlay_osm, FontLoader.getSubjectsTypeface(context)	, context) :
						TripQueries.createBubbleBitmap(poi, mapView.getProjection(), R.layout.custom_balloon_overlay_osm_no_arrow, FontLoader.getSubjectsTypeface(context)	, context)
						);
				}
			}
		}
	}

    @Override
    public final boolean isLongPressable()
    {
		// Whatever the mode, the method returns true. Only mode 1 has a visible effect: it clears
		// every selection and redraws.
		switch(mode)
		{
			case 0:
			{
				RoutingMapView routingMapView = (RoutingMapView) mapView;
				final BalloonEventListener balloonListener = routingMapView.balloonEventListener;

				break;
			}
			case 1:
			{
				RoutingMapView routingMapView = (RoutingMapView) mapView;

				routingMapView.clearSelection(true);

				break;
			}
			default:
			{
				final BalloonEventListener balloonListener = mapView.balloonEventListener;

				break;
			}
		}

		return true;
    }
}
