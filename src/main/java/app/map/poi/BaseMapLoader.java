/*
 * Base map fragment that positions the map from saved state, keeps its rotation in step with
 * heading and zoom callbacks, and highlights a POI chosen from a list. When the subclass's
 * shouldLoad allows, initialize sets up controllers and starts a background TargetUpdater whose
 * Future is kept in pendingLoad. onDestroy cancels that same Future, so the two methods share that
 * field. Subclasses supply shouldLoad and releaseLoader, and several callbacks are final no-ops
 * here.
 */
package app.map.poi;

import android.location.Location;

import androidx.annotation.Nullable;

import airport.overlay.BalloonEventListener;
import airport.overlay.BaseMapView;
import airport.overlay.BaseMarker;
import app.executor2.BackgroundExecutor;
import app.guide7.AirportPoi;
import app.guide7.CityBounds;
import app.journal2.TargetUpdater;
import app.map6.BaseMapFragment;
import app.map6.MapState;
import app.poi2.Poi;
import app.util5.AppUtils;
import app.util5.MapUtils;
import geo.GeoPoint;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Future;

abstract public class BaseMapLoader<LOAD_POI_DATA, T extends BaseMapView> extends BaseMapFragment<LOAD_POI_DATA, T>
{
    /**
     * Future of the running prefetch; it is replaced in initialize and cancelled and then cleared
     * in onDestroy.
     */
    public Future pendingLoad = null;

    @Override
    public void setMapStyle(int mapStyle)
    {
        // The mapStyle argument is not read; when a view exists it is moved back to its own tile
        // definition's position.
        T mapView = this.mapView;
        if (mapView != null)
            mapView.moveToPosition(mapView.getMapTileDef());
    }

    @Override
    public Object loadPoiData()
    {
        return null;
    }

    @Override
    final public void onPositionRestored(MapState state)
    {
        // The saved center and zoom are restored when there is no guide to fit, or when the state
        // is inactive and not in route mode. Otherwise the view fits the guide bounds.
        if ((!state.active && !isRouteMode()) || state.guide == null)
        {
            if (state.isMapReady())
            {
                mapView.setCenter(state.source);
                mapView.setZoomLevel((byte) state.zoomLevel);
            }
        }
        else
        {
            // Guide bounds take over here: the view is centered on the box midpoint and zoomed to
            // fit it. For example, latitudes 10 to 20 and longitudes 30 to 34 give a center of
            // (15, 32).
            CityBounds guide = state.guide;

            T mapViewPosition = mapView;

            GeoPoint center = new GeoPoint(guide.minLatitude + (guide.maxLatitude - guide.minLatitude) / 2,
                guide.minLongitude + (guide.maxLongitude - guide.minLongitude) / 2);
            mapViewPosition.setCenter(center);

            double[] zoomAndMap = MapUtils.calcZoomAndCenter(guide.minLatitude, guide.maxLatitude,
                guide.minLongitude, guide.maxLongitude, mapView);
            // An empty result leaves the current zoom untouched; only the first element is used,
            // cast to byte, as the zoom level.
            if (zoomAndMap.length > 0)
                mapView.setZoomLevel((byte) zoomAndMap[0]);
        }
        // Runs on both branches, even when the saved state was not ready and nothing moved.
        mapView.redraw();
    }

    @Override
    public void applyLoadedData(@Nullable Object poi, boolean isPrefetch)
    {

    }

    @Override
    public void notifyRouteUpdate(int from, Location userLocation, int percent, int meters, String msg,
        boolean hasLocationError, String mode, int animationDirection, boolean fastTransition)
    {
    }

    @Override
    final public void onZoomChanged(float direction)
    {
        T mapView = this.mapView;
        if (mapView == null)
            return;
        // Rounds to the nearest integer, so 44.6 becomes 45; updateHeading applies the same rule.
        mapView.setNorthOrientation(Math.round(direction));
    }

    @Override
    final public void onViewReady()
    {

    }

    @Override
    public void initialize()
    {
        initControllers();
        if (shouldLoad())
        {
            // The previous Future is passed so the executor can swap it for the new prefetch; the
            // returned Future is kept for cancellation.
            pendingLoad = BackgroundExecutor.replacePrefetch(new TargetUpdater(this, 24), pendingLoad);
        }
    }

    abstract public boolean shouldLoad();

    abstract public void releaseLoader();

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Cancelling here stops a prefetch that is still pending, and clearing the field drops the
        // reference to the task.
        BackgroundExecutor.cancelFuture(pendingLoad);
        pendingLoad = null;
    }

    @Override
    final public void updateHeading(float dir)
    {
        T mapView = this.mapView;
        if (mapView == null)
            return;
        mapView.setNorthOrientation(Math.round(dir));
    }

    @Override
    final public void onResumeMap()
    {

    }

    @Override
    final public void onListUpdated(int selectionId, ArrayList data)
    {
        if (AppUtils.isEmptyList(data))
            return;
        T mapView = this.mapView;
        if (mapView != null)
        {
            BaseMapView mapViewPosition = mapView;
            // An out-of-range selectionId falls back to the first item; a null item or one without
            // a location ends the call.
            Poi d = AppUtils.isValidIndex(selectionId, data) ? (Poi) data.get(selectionId) : (Poi) data.get(0);
            if (d == null || !d.hasLocation())
                return;
            try
            {
                AirportPoi scenicPoint = new AirportPoi(d);
                scenicPoint.category = d.endIndex;
                BaseMarker airportOverlayItem = new BaseMarker(mapViewPosition, scenicPoint);

                // Removing before adding leaves only this marker among any equal ones in the
                // accommodation overlay, placed last, and it is then marked selected.
                List<BaseMarker> overlays = mapViewPosition.accommodationOverlay.getItems();
                overlays.remove(airportOverlayItem);
                overlays.add(airportOverlayItem);
                mapViewPosition.accommodationOverlay.setSelectedItem(airportOverlayItem);

                // The view's balloon listener, if one is set, receives the marker, the POI and a
                // new balloon built for that POI.
                BalloonEventListener eventListener = mapViewPosition.balloonEventListener;
                if (eventListener != null)
                {
                    eventListener.onBalloonLongPress(airportOverlayItem, scenicPoint,
                        mapViewPosition.createBalloon(scenicPoint));
                }
                mapViewPosition.getMapViewPosition().f(d);
            }
            catch (Exception ignored)
            {
                return;
            }
            // The zoom is derived from the view's minimum and maximum zoom levels and applied with
            // the second argument true.
            byte zoom = (byte) MapUtils.interpolateZoom(mapView.getZoomLevelMin(), mapView.getZoomLevelMax());
            mapView.getMapViewPosition().h(zoom, true);
        }
    }
}
