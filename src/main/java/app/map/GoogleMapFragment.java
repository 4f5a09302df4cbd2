/*
 * Shows the trip route on a Google map and loads its markers in the background. Two
 * MapDataObserver instances feed the loads: mode 1 is registered through TripViewModelFactory and
 * stores its job in pendingTask, and mode 0 is handed to HeaderWriter and stores its job in
 * loadTask2. Route updates place one selected marker and animate the camera to it. Marker taps and
 * balloons parse an item id and pass it to TripViewModelProvider.selectPage.
 * MarkerInfoWindowAdapter, installed in onMapReady, shares selectedMarker2 with
 * removeSelectedMarker so that at most one info window stays tracked.
 */
package app.map;

import android.graphics.Bitmap;
import android.location.Location;
import android.util.SparseArray;

import app.executor2.BackgroundExecutor;
import app.map7.BoundsAndMarkers;
import app.map7.MapBoundsHelper;
import app.map7.MapFragment;
import app.style.HeaderWriter;
import app.trip.TripQueries;
import app.trip4.TripViewModelFactory;
import app.util5.AppUtils;
import app.util5.MapUtils;
import app.viewmodel3.TripViewModelProvider;

import com.alivetravel.app.R;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.velbevik.map.google.GoogleMtripMap;

import geo.GeoPoint;

import java.util.concurrent.Future;

import map.marker.MarkerData;

public class GoogleMapFragment extends MapFragment<Void> {

    /**
     * Future of the cursor-driven load started by the mode-0 observer; each new cursor replaces it
     * through BackgroundExecutor.replacePrefetch.
     */
    public Future loadTask2;
    /**
     * Marker whose custom info window is open; MarkerInfoWindowAdapter sets it and
     * removeSelectedMarker hides and clears it.
     */
    public Marker selectedMarker2;
    public SparseArray markerCache = new SparseArray();
    public boolean autoCenter = true;
    /**
     * Mode 1 expects ArrayList results and keeps its job in pendingTask rather than loadTask2.
     */
    public MapDataObserver listObserver = new MapDataObserver(this, 1);
    public TripViewModelFactory updateHelper;
    public HeaderWriter locator;
    public Polyline routeLine;
    public boolean routeFlag = false;
    public BoundsAndMarkers pendingRoute;

    //-------------------------------------------ROUTE----------------------------------------------

    @Override
    public final void setMapStyle(int requestCode) {
        // When a pending route has at least one marker, the camera is fitted to the route bounds
        // and requestCode is not used; otherwise the base class handles the request.
        if ((pendingRoute != null) && (!AppUtils.isEmptyList(pendingRoute.markers))) {
            MapBoundsHelper.moveToBounds(routeFlag, pendingRoute.builder, mapView);
        } else {
            super.setMapStyle(requestCode);
        }
    }

    @Override
    public final String getScreenName() {
        return "Map-Browser-On-My-Way-G";
    }

    @Override
    public final boolean isRouteMode() {
        return true;
    }

    @Override
    public final int getLayoutResId() {
        return R.layout.map_view_google;
    }

    @Override
    public final void setupViews() {
    }

    @Override
    public final void onResumeMap() {
    }

    @Override
    public final void notifyRouteUpdate(int groupId, Location location, int markerCount, int countNumber,
                                        String number, boolean isCurrentStop, String markerText,
                                        int positionCount, boolean autoCenter) {
        // The previous selection, including any open info window, is cleared first, so an invalid
        // location leaves no selected marker at all.
        removeSelectedMarker();
        if (MapUtils.isValidLocation(location)) {
            GoogleMap mGoogleMap = mapView.googleMap;
            // Unlike the SK fragment, the camera is always animated to the location here and the
            // autoCenter argument is not read.
            MarkerOptions options = createMarkerOptions(groupId, location, markerCount, countNumber, number);
            selectedMarker = mGoogleMap.addMarker(options);
            animateCamera(CameraUpdateFactory.newLatLng(new LatLng(location.getLatitude(), location.getLongitude())));
        }
    }

    //-------------------------------------------ROUTE/FINISH---------------------------------------

    @Override
    public final void initControllers() {
        super.initControllers();
        // Both observers must exist before the loaders are built; they are created with the
        // fragment, and onDestroy nulls them.
        updateHelper = TripViewModelFactory.getInstance(listObserver, getActivity());
        locator = new HeaderWriter(new MapDataObserver(this, 0), getActivity());
    }

    @Override
    public final boolean shouldLoadData() {
        return true;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Both background jobs are cancelled before their references are dropped, so a load
        // started earlier is not left attached to a destroyed fragment.
        BackgroundExecutor.cancelFuture(loadTask2);
        loadTask2 = null;
        BackgroundExecutor.cancelFuture(pendingTask);
        pendingTask = null;
        // markerCache is nulled after clearing, so any later use after onDestroy must check it for
        // null.
        if (markerCache != null) {
            markerCache.clear();
            markerCache = null;
        }
        if (locator != null) {
            locator.close();
            locator = null;
        }
        routeLine = null;
        if (updateHelper != null) {
            updateHelper.observe(listObserver);
            updateHelper = null;
        }
        listObserver = null;
    }

    @Override
    public final boolean onMarkerClick(Marker marker) {
        // The snippet is a comma-separated record whose first field is the item id; a snippet of
        // "12,..." selects page 12, while a blank snippet or an id below 1 does nothing. Every
        // path returns true.
        String itemId = marker.getSnippet();
        if (AppUtils.isBlank(itemId)) {
            return true;
        }
        String[] info = itemId.split(",");
        int id = AppUtils.parseIntObject(info[0]);
        if (id < 1) {
            return true;
        } else {
            TripViewModelProvider.selectPage(id, getActivity());
        }
        return true;
    }

    @Override
    public final void onMapReady() {
        super.onMapReady();
        // onMapReady can run before the map view or its GoogleMap exists, so the adapter is
        // installed only when both are present.
        if (mapView == null) {
            return;
        }
        GoogleMap mGoogle = mapView.googleMap;
        if (mGoogle == null) {
            return;
        }
        mGoogle.setInfoWindowAdapter(new MarkerInfoWindowAdapter(this));
    }

    @Override
    public final boolean showPoiBalloon(MarkerData markerData) {
        // Returns false only when a page was selected; an order below 1 returns true without
        // selecting anything.
        removeSelectedMarker();
        selectedMarker2 = null;
        int id = markerData.getOrder();
        if (id < 1) {
            return true;
        }
        TripViewModelProvider.selectPage(id, getActivity());
        return false;
    }

    @Override
    public final GoogleMap.InfoWindowAdapter createInfoWindowAdapter() {
        throw null;
    }

    @Override
    public final Bitmap createMarkerBitmap(int id, int kind, String title) {
        return toBitmap(TripQueries.createMarkerBitmap(getContext()
                , kind
                , title));
    }

    @Override
    public final void onCenterChanged(GeoPoint center) {
        // Camera moves and loading-state changes both schedule the same non-forced refresh.
        scheduleRefresh(false);
    }

    @Override
    public final void onLoadingChanged(boolean isLoading) {
        scheduleRefresh(false);
    }

    @Override
    public final void removeSelectedMarker() {
        // The base class clears its own selection, and this override also hides the info window
        // opened through the adapter.
        super.removeSelectedMarker();
        if (selectedMarker2 != null) {
            selectedMarker2.hideInfoWindow();
            selectedMarker2 = null;
        }
    }

}
