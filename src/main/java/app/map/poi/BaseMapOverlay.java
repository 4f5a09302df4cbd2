/*
 * Adds balloon handling on top of BaseMapLoader. A long press stores the given balloon as the
 * state of the view's balloon overlay, and a balloon click clears the map selection. Both
 * callbacks do nothing when no map view exists, and the POI data hooks are left empty.
 */
package app.map.poi;

import androidx.annotation.Nullable;

import airport.overlay.BalloonEventListener;
import airport.overlay.BalloonItem;
import airport.overlay.BaseMapView;
import app.guide7.AirportPoi;
import app.map.overlay.MapItem;
import app.map.overlay.SingleMarkerOverlay;

abstract public class BaseMapOverlay<LOAD_POI_DATA, MAP extends BaseMapView> extends BaseMapLoader<LOAD_POI_DATA, MAP> implements BalloonEventListener
{
    @Override
    public void applyLoadedData(@Nullable Object poi, boolean isPrefetch)
    {

    }

    @Override
    public Object loadPoiData()
    {
        return null;
    }

    @Override
    public void onBalloonLongPress(MapItem overlayItem, final AirportPoi airportPoi, BalloonItem zoomBox)
    {
        MAP mapView = this.mapView;
        if (mapView == null)
            return;
        // The overlay may be absent, in which case the balloon is dropped.
        SingleMarkerOverlay balloonOverlay = mapView.balloonOverlay;
        if(balloonOverlay != null)
        {
            balloonOverlay.state = zoomBox;
        }
    }

    @Override
    public void onBalloonClick(AirportPoi airportPoi)
    {
        MAP mapView = this.mapView;
        if (mapView == null)
            return;
        mapView.clearSelection(true);
    }
}
