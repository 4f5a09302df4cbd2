/*
 * Shows accommodation near a point on a Google map in route mode. initControllers wires two
 * CursorListObserver instances, kind 1 to a DocumentViewModelFactory and kind 0 to a HeaderWriter,
 * and their values become prefetch tasks held in cursorTask and pendingTask. Marker clicks and
 * balloon taps select a page through TripViewModelProvider, using the id at the start of the
 * snippet or the marker order. The first non-empty marker list centres the camera, and onDestroy
 * cancels both tasks and releases the holders.
 */
package app.map.nearby;

import android.content.Context;
import android.graphics.Bitmap;
import android.location.Location;
import android.util.SparseArray;

import com.alivetravel.app.R;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.velbevik.map.google.GoogleMtripMap;

import java.util.ArrayList;
import java.util.concurrent.Future;

import geo.GeoPoint;
import app.map7.MapFragment;
import app.map7.MapUtils;
import app.style.HeaderWriter;
import app.documents.viewmodel.DocumentViewModelFactory;
import app.trip.TripQueries;
import app.util5.AppUtils;
import app.viewmodel3.TripViewModelProvider;
import map.marker.MarkerData;
import app.executor2.BackgroundExecutor;

public class NearAccommodationGoogleMapFragment extends MapFragment<Void> {
    /**
     * True until the first showMarkers call; only that call may recentre the camera.
     */
    public boolean firstLoad;
    public ArrayList pendingMarkers;
    public Marker infoWindowMarker;
    public DocumentViewModelFactory listenerHolder;
    public Future cursorTask;
    public HeaderWriter loader;
    public Polyline routePolyline;
    public SparseArray bitmapCache;
    public CursorListObserver cursorObserver;

    public NearAccommodationGoogleMapFragment() {
        super();
        firstLoad = true;
        bitmapCache = new SparseArray();
        cursorObserver = new CursorListObserver(this, 1);
    }

    @Override
    public final String getScreenName() {
        return "Map-Browser-Near-Accommodation-G";
    }

    @Override
    public final int getLayoutResId() {
        return R.layout.map_view_google;
    }

    @Override
    public final boolean isRouteMode() {
        return true;
    }

    @Override
    public final void setMapStyle(int mapType) {
        // With no remembered position the base style handling runs; once showMarkers has set
        // lastLatLng, the map is moved back to it instead and mapType is not used.
        if (this.lastLatLng == null) {
            super.setMapStyle(mapType);
        } else {
            MapUtils.moveToLatLng(this.lastLatLng, this.mapView);
        }
    }

    @Override
    public final void setupViews() {

    }

    @Override
    public final void notifyRouteUpdate(int id, Location location, int direction, int addressIndex, String address, boolean isPoiRoute, String duration, int distance, boolean isFocused) {
        // The old selection and any open info window are removed first, so at most one selected
        // marker is on the map; an invalid location only clears them.
        this.removeSelectedMarker();
        if (app.util5.MapUtils.isValidLocation(location)) {
            GoogleMtripMap map = this.mapView;
            MarkerOptions options = this.createMarkerOptions(id, location, direction, addressIndex, address);
            this.selectedMarker = map.googleMap.addMarker(options);
            this.animateCamera(CameraUpdateFactory.newLatLng(new LatLng(location.getLatitude(), location.getLongitude())));
        }
    }

    @Override
    public final void onMapReady() {
        super.onMapReady();
        // The info-window adapter needs the underlying GoogleMap, so when either the wrapper or
        // its map is missing no adapter is installed.
        if (this.mapView == null) {
            return;
        }

        GoogleMap googleMap = this.mapView.googleMap;
        if (googleMap == null) {
            return;
        }

        MarkerInfoWindowAdapter adapter = new MarkerInfoWindowAdapter(this);
        googleMap.setInfoWindowAdapter(adapter);
    }

    @Override
    public final void onResumeMap() {

    }

    @Override
    public final void onCenterChanged(GeoPoint geoPoint) {
        this.scheduleRefresh(false);
    }

    @Override
    public final void onLoadingChanged(boolean isLoading) {
        this.scheduleRefresh(false);
    }

    @Override
    public final void initControllers() {
        super.initControllers();
        // onDestroy passes this same cursorObserver back to the factory, which is why it lives in
        // a field while the kind-0 observer is created inline.
        this.listenerHolder = DocumentViewModelFactory.getInstance(this.cursorObserver, this.getActivity());
        this.loader = new HeaderWriter(new CursorListObserver(this, 0), this.getActivity());
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // cancel(true) interrupts a running prefetch task, and BackgroundExecutor posts no
        // onPostExecute for a task found interrupted after doInBackground.
        BackgroundExecutor.cancelFuture(this.cursorTask);
        this.cursorTask = null;
        BackgroundExecutor.cancelFuture(this.pendingTask);
        this.pendingTask = null;
        if (this.bitmapCache != null) {
            this.bitmapCache.clear();
            this.bitmapCache = null;
        }

        if (this.loader != null) {
            this.loader.release();
            this.loader = null;
        }

        if (this.pendingMarkers != null) {
            this.pendingMarkers.clear();
            this.pendingMarkers = null;
        }

        this.routePolyline = null;
        if (this.listenerHolder != null) {
            // The observer instance given to getInstance in initControllers is handed back here
            // before both references are dropped.
            this.listenerHolder.observe(this.cursorObserver);
            this.listenerHolder = null;
        }

        this.cursorObserver = null;
    }

    @Override
    public final boolean onMarkerClick(Marker marker) {
        String snippet = marker.getSnippet();
        if (AppUtils.isBlank(snippet)) {
            return true;
        }
        // Field 0 of the snippet is the page id, so a snippet starting "12," selects page 12; ids
        // below 1 are ignored, and every path returns true.
        int id = AppUtils.parseIntObject(snippet.split(",")[0]);
        if (id < 1) {
            return true;
        }
        TripViewModelProvider.selectPage(id, this.getActivity());
        return true;
    }

    @Override
    public final boolean shouldLoadData() {
        return true;
    }

    @Override
    public final boolean showPoiBalloon(MarkerData markerData) {
        this.removeSelectedMarker();
        this.infoWindowMarker = null;
        int order = markerData.getOrder();
        // Returns true without selecting anything for an order below 1, and false after selecting
        // the page for order 1 or more.
        if (order < 1) {
            return true;
        }

        TripViewModelProvider.selectPage(order, this.getActivity());
        return false;
    }

    @Override
    public final Bitmap createMarkerBitmap(int pageId, int poiType, String labelText) {
        Context context = this.getContext();
        // pageId is not used; the bitmap depends only on poiType and labelText.
        return MapFragment.toBitmap(TripQueries.createMarkerBitmap(context, poiType, labelText));
    }

    @Override
    public final void showMarkers(ArrayList markers) {
        super.showMarkers(markers);
        // Only the first call with a non-empty list moves the camera, to the first marker, and
        // remembers that position for setMapStyle; firstLoad is cleared even when that first list
        // is empty, so later lists never recentre.
        if (this.firstLoad && !AppUtils.isEmptyList(markers)) {
            MarkerOptions firstOptions = (MarkerOptions) markers.get(0);
            LatLng position = firstOptions.getPosition();
            this.lastLatLng = position;
            MapUtils.moveToLatLng(position, this.mapView);
        }
        this.firstLoad = false;
    }

    @Override
    public final void removeSelectedMarker() {
        super.removeSelectedMarker();
        // Also hides the info window opened through MarkerInfoWindowAdapter, which the base
        // removal does not track.
        if (this.infoWindowMarker != null) {
            this.infoWindowMarker.hideInfoWindow();
            this.infoWindowMarker = null;
        }
    }

    @Override
    public final GoogleMap.InfoWindowAdapter createInfoWindowAdapter() {
        // throw null raises a NullPointerException whenever this is called; the adapter the map
        // uses is the one onMapReady sets.
        throw null;
    }
}
