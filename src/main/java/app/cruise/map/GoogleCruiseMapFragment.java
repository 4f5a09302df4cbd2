/*
 * Google Maps implementation of the cruise map. subscribeToData starts a CruiseRouteDataLoader,
 * and its result comes back into applyRouteData. That method records whether there is a single
 * stop, builds bounds from the markers or the route line points, and draws the polylines;
 * setMapStyle and the loader reuse those bounds to fit the camera. Marker snippets carry a
 * comma-separated type, stop index and title. onMarkerClick parses them to publish the stop index
 * to an activity-scoped TripViewModelProvider and to draw a highlighted replacement marker.
 */
package app.cruise.map;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.location.Location;
import android.os.Bundle;

import com.alivetravel.app.R;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.Dash;
import com.google.android.gms.maps.model.Gap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PatternItem;
import com.google.android.gms.maps.model.PolylineOptions;
import com.velbevik.map.google.GoogleMtripMap;

import app.map7.MapFragment;
import app.map7.MapUtils;

import app.util5.AppUtils;

import app.trip.timeline.TripViewModelFactory;
import app.trip.timeline.TripTimelineData;
import app.route.model.RoutePair;
import app.travel.util.TravelUtils;
import app.viewmodel3.TripViewModelProvider;
import app.travel.list.ChangeObserver;
import app.executor2.BackgroundExecutor;
import app.trip.TripQueries;
import map.marker.MarkerData;
import geo.GeoPoint;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import app.compat.ColorUtils;

public class GoogleCruiseMapFragment extends MapFragment<RoutePair> {
    /**
     * Shared route line pattern: a 20-pixel gap followed by a 30-pixel dash, repeated along the
     * polyline.
     */
    public static final List<PatternItem> dashPattern = Arrays.asList(new Gap(20.0f), new Dash(30.0f));
    public TripViewModelFactory mapLoader;
    public int cruiseId;
    public int themeColor;
    /**
     * Null until applyRouteData runs, and null again when a route line has no points or after
     * onDestroy. Every camera fit checks it first.
     */
    public LatLngBounds.Builder boundsBuilder;
    /**
     * True only when the route has exactly one marker; passed with the bounds to
     * MapUtils.moveToBounds.
     */
    public boolean singleMarker;
    public ChangeObserver loadCallback = new ChangeObserver(this, 6);

    /**
     * Width is 3 dp converted to pixels for the given display metrics, drawn in a fixed ARGB color
     * with the shared dash pattern.
     */
    public static PolylineOptions buildPolylineOptions(ArrayList routeCoordinates, Resources resources) {
        return new PolylineOptions().addAll(routeCoordinates).width((int) AppUtils.dpToPx(3, resources.getDisplayMetrics())).color(-3355444).pattern(dashPattern);
    }

    /**
     * Joins the three values with commas, so (2, 5, "6") gives "2,5,6". onMarkerClick splits on
     * the same separator.
     */
    public static String buildMarkerSnippet(int type, int stopIndex, String stopTitle) {
        return type + "," + stopIndex + "," + stopTitle;
    }

    @Override
    public final void setMapStyle(int i) {
        // Before any route has been applied there is nothing to fit, so the call does nothing.
        if (this.boundsBuilder == null) {
            return;
        }
        MapUtils.moveToBounds(this.singleMarker, this.boundsBuilder, mapView);
    }

    public void subscribeToData(TripTimelineData data) {
        // The future is kept in pendingTask so onDestroy can cancel a pending load.
        pendingTask = BackgroundExecutor.execute(new CruiseRouteDataLoader(this, data), pendingTask);
    }

    @Override
    public String getScreenName() {
        return "Map-Cruise-G";
    }

    public final void applyRouteData(RoutePair routeData) {
        boolean singleStop = true;
        if (TravelUtils.isFragmentUnavailable(this) || routeData == null) {
            return;
        }
        ArrayList markerOptions = routeData.stops;

        // Exactly one marker keeps singleStop set; zero or several markers clear it.
        if (markerOptions.size() != 1) {
            singleStop = false;
        }
        this.singleMarker = singleStop;
        // Marker bounds are the fallback used when the pair carries no route lines.
        LatLngBounds.Builder b = MapUtils.includeMarkersInBounds(markerOptions, false, singleStop, mapView);

        ArrayList polylineOptions = routeData.legs;

        if (polylineOptions.size() > 0) {
            // the route lines decide the bounds; a line without points leaves none
            b = new LatLngBounds.Builder();
            for (Object options : polylineOptions) {
                List<LatLng> points = ((PolylineOptions) options).getPoints();
                if (AppUtils.isEmptyList(points)) {
                    b = null;
                    break;
                }
                for (LatLng point : points) {
                    b.include(point);
                }
            }
        }
        this.boundsBuilder = b;
        // Lines are added after the bounds are settled, so a line without points still reaches
        // addPolyline.
        if (polylineOptions.size() > 0) {
            Iterator j = polylineOptions.iterator();
            while (j.hasNext()) {
                mapView.googleMap.addPolyline(((PolylineOptions) j.next()));
            }
        }
    }

    @Override
    public final Object loadPoiData() {
        return null;
    }

    @Override
    public final int getLayoutResId() {
        return R.layout.map_view_google_iti_cruise;
    }

    @Override
    public final void setupViews() {
    }

    @Override
    public final void scheduleRefresh(boolean forceRefresh) {
    }

    @Override
    public final void notifyRouteUpdate(int actionType, Location location, int type, int stopIndex, String stopTitle,
                                        boolean singlePoint, String snippetTitle, int flags, boolean selected) {
        // The previous highlight is removed even when the new location is invalid, so an invalid
        // update only clears the selection.
        removeSelectedMarker();
        if (app.util5.MapUtils.isValidLocation(location)) {
            GoogleMtripMap gMap = mapView;
            MarkerOptions markerOpts = createMarkerOptions(actionType, location, type, stopIndex, snippetTitle);
            this.selectedMarker = gMap.googleMap.addMarker(markerOpts);
            // The camera follows the new marker, and the zoom stays unchanged because newLatLng
            // only moves the target.
            animateCamera(CameraUpdateFactory.newLatLng(new LatLng(location.getLatitude(), location.getLongitude())));
        }
    }

    @Override
    public final void applyLoadedData(Object data, boolean refresh) {
        applyRouteData((RoutePair) data);
    }

    @Override
    public final void onResumeMap() {
        if (mapView == null) {
            return;
        }
        mapView.refresh();
    }

    @Override
    public final void onViewReady() {
        // Until this runs themeColor is 0, and the loader passes whatever value it holds into
        // every stop bitmap.
        themeColor = ColorUtils.getColor(getContext(), R.color.mainColor);
    }

    @Override
    public final void onCenterChanged(GeoPoint point) {
    }

    @Override
    public final void onLoadingChanged(boolean loading) {
    }

    @Override
    public final void initControllers() {
        super.initControllers();
        // The loader holds loadCallback, and onDestroy passes the same callback back to observe
        // before dropping it.
        mapLoader = TripViewModelFactory.obtain(loadCallback, getActivity());
    }

    @Override
    public final boolean shouldRefreshForType(int itemType, boolean forceRefresh) {
        return true;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An id below 1 makes the route loader return an empty pair, so no stops or lines are
        // drawn.
        this.cruiseId = TravelUtils.getIntCompat(getArguments(), "ZTIDES_ZCRUISEID");
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        this.boundsBuilder = null;
        if (this.mapLoader != null) {
            // Must run while loadCallback is still set, because it is nulled right after.
            this.mapLoader.observe(this.loadCallback);
            this.mapLoader = null;
        }
        this.loadCallback = null;
        // Cancels a route load still pending; pendingTask is cleared so a later subscribeToData starts
        // without a stale future.
        BackgroundExecutor.cancelFuture(pendingTask);
        pendingTask = null;
    }

    @Override
    public final boolean onMarkerClick(Marker marker) {
        String snippet = marker.getSnippet();
        // Returning true consumes the click, so the map's default camera move and info window are
        // skipped, including for markers without a snippet.
        if (AppUtils.isBlank(snippet)) {
            return true;
        }

        // For the snippet "3,1,2" this yields action type 3, stop index 1 and title "2".
        String[] splitParts = snippet.split(",");

        int actionType = Integer.parseInt(splitParts[0]);

        int stopIndex = Integer.parseInt(splitParts[1]);

        // The title is optional; a snippet with two fields gives an empty title.
        String stopTitle = splitParts.length > 2 ? splitParts[2] : "";
        // Publishing the stop index lets other observers of the activity's TripViewModelProvider
        // follow the tapped stop.
        TravelUtils.getActivityViewModel(TripViewModelProvider.class, getActivity()).setValue(stopIndex);
        removeSelectedMarker();

        GoogleMtripMap gMap = mapView;
        LatLng position = marker.getPosition();
        // The replacement marker sits on top of all others through the maximum z-index and keeps
        // its icon centered on the tapped position.
        MarkerOptions markerOpts = new MarkerOptions().position(position).icon(getMarkerIcon(actionType, themeColor, stopTitle))
                .title("").zIndex(Float.MAX_VALUE).anchor(0.5f, 0.5f).infoWindowAnchor(0.5f, 1.0f);
        this.selectedMarker = gMap.googleMap.addMarker(markerOpts);
        return true;
    }

    @Override
    public final boolean shouldUseClustering() {
        return false;
    }

    @Override
    public final boolean shouldLoadData() {
        return false;
    }

    @Override
    public final boolean showPoiBalloon(MarkerData markerData) {
        return true;
    }

    @Override
    public final MarkerOptions createMarkerOptions(int actionType, Location location, int type, int stopIndex, String stopTitle) {
        // Uses the same centered anchor and maximum z-index as a clicked marker, with an empty
        // title and a comma-separated snippet.
        return new MarkerOptions().position(new LatLng(location.getLatitude(), location.getLongitude()))
                .icon(getMarkerIcon(actionType, stopIndex, stopTitle))
                .snippet(buildMarkerSnippet(actionType, type, stopTitle)).title("").zIndex(Float.MAX_VALUE)
                .anchor(0.5f, 0.5f).infoWindowAnchor(0.5f, 1.0f);
    }

    @Override
    public final Bitmap createMarkerBitmap(int type, int stopIndex, String stopTitle) {
        return MapFragment.toBitmap(TripQueries.createMarkerBitmap(getContext(), stopIndex, stopTitle));
    }
}
