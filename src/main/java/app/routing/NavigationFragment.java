/*
 * Drives the route screen: it reads the stored start and end points, calculates a route, and
 * frames it on the map. initialize queues RouteTask mode 0 on the map thread. That calls
 * startRouting, which runs RouteTask mode 1 on a new thread to call the RouteCalculator with
 * routeListener. RouteCallback then fits routeBoundingBox and posts the advices to the UI thread.
 * A route-mode change from the child TransportMapModeFragment restarts routing, and onPause saves
 * the banner position that setupViews reads back as routeMode.
 */
package app.routing;

import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.compat3.CategoryTabHelper;
import app.database2.TravelDataHelper;
import app.datepicker.TripUtils2;
import app.executor2.BackgroundExecutor;
import app.guide.action.NavigationHelper;
import app.journal2.TargetUpdater;
import app.locale.UserPrefs;
import app.map8.MapFragment;
import app.poi2.Poi;
import app.poi2.TravelGroup;
import app.route.RouteListener;
import app.route3.RouteCalculator;
import app.travel.util.TravelUtils;
import app.trip.TripQueries;
import app.trip.ui2.ProgressClickListener;
import app.ui2.ClickDispatcher;
import app.util5.AppUtils;
import app.util5.FontLoader;

import com.alivetravel.app.R;
import com.velbevik.map.SKMapSurfaceViewIMap;
import com.velbevik.view.component.BannerGallery;
import com.zentatec.ngx.SKCoordinate;
import com.zentatec.ngx.map.SKAnnotation;
import com.zentatec.ngx.map.SKBoundingBox;
import com.zentatec.ngx.map.SKMapSurfaceView;
import com.zentatec.ngx.routing.SKRouteManager;

import geo.GeoPoint;

import itinerary.model.MapMode;

import transport.RouteModeListener;
import transport.TransportMapModeFragment;

public class NavigationFragment extends MapFragment implements RouteModeListener {

    public BannerGallery bannerGallery;
    public RouteCalculator routeCalculator;

    /**
     * Filled from UserPrefs.getEndPoiId, so this holds the end point's id, and getDestination
     * loads the destination from it.
     */
    public int startSource;
    public int startPoiId;
    public SKCoordinate selectedCoordinate;
    public SKAnnotation selectedAnnotation;
    /**
     * Set by RouteCallback; while non-null, setMapStyle keeps the route in view instead of the
     * default framing.
     */
    public SKBoundingBox routeBoundingBox;

    public View destinationInfoLayout;
    public TextView destinationView;
    public TextView estimatedTimeView;

    public View waitingView;
    public View bubbleView;
    public int routeMode;

    /**
     * Listeners for the banner gallery and for route results; both are created with the fragment
     * and released in onDestroy.
     */
    public RouteListener galleryListener = new RouteListener(this, 1);
    public RouteCallback routeListener = new RouteCallback(this);

    public Poi destination;
    public Poi startPoi;

    public double startLatitude;
    public double startLongitude;

    public final void startRouting() {
        if (TravelUtils.isFragmentUnavailable(NavigationFragment.this)) return;

        // The calculator is created once and reused by each later call, such as a route-mode
        // change.
        if (routeCalculator == null) {
            routeCalculator = new RouteCalculator((SKMapSurfaceView) mapView);
        }

        routeCalculator.routeFailed = true;

        // The calculation runs on its own thread through RouteTask mode 1, not on the map's event
        // queue.
        new Thread(new RouteTask(this, 1)).start();
    }

    @Override
    public final Class getActivityClass() {
        return MapFragment.class;
    }

    @Override
    public final void setMapStyle(int topPadding) {
        if (mapView != null && bannerGallery != null) {
            if (routeBoundingBox != null) {
                fitRouteBox(routeBoundingBox);
            } else {
                // The padding is the banner height, at least 80, plus 80: a banner measured at 120
                // gives 200, and an unmeasured one gives 160.
                super.setMapStyle(Math.max(bannerGallery.getMeasuredHeight(), 80) + 80);
            }
        }
    }

    // -500 marks a start coordinate that was not stored
    public final GeoPoint getStartCoordinate() {

        // The stored coordinates are used only if both were saved and an end id exists. Otherwise
        // the start point's summary is loaded, if a start id exists.
        if (startLatitude != -500.0
                && startLongitude != -500.0
                && startSource != -1) {
            return new GeoPoint(startLatitude, startLongitude);
        }

        if (startSource != -1 && startPoiId != -1) {
            return Poi.loadPoiSummary(startPoiId, getTravelDatabase());
        }

        return null;
    }

    public final Poi getDestination() {
        // Both branches load the point from startSource, so this returns that point whenever
        // startSource is set and either start form is available. Otherwise it returns null.
        if (startLatitude != -500.0
                && startLongitude != -500.0
                && startSource != -1) {
            return Poi.loadPoiSummary(startSource, getTravelDatabase());
        }

        if (startSource != -1 && startPoiId != -1) {
            return Poi.loadPoiSummary(startSource, getTravelDatabase());
        }

        return null;
    }

    @Override
    public final String getScreenName() {
        return "Map-Navigation-SK";
    }

    @Override
    public final int getLayoutResId() {
        return R.layout.map_view_sk_routing_new;
    }

    @Override
    public final void setupViews() {

        Context context = getContext();

        startSource = UserPrefs.getEndPoiId(context);
        // The start keys carry the current category as a suffix, so each category keeps its own
        // start point.
        startPoiId = UserPrefs.getInstance(context).getInt(0, "start_poi_id" +
                CategoryTabHelper.getInstance(context).category);

        double startLatitude = -1;
        double startLongitude = -1;
        // Each coordinate read is guarded separately. If reading one fails, that coordinate keeps
        // -1 while the other may still load.
        try {
            startLatitude = UserPrefs.getInstance(context).getFloat("start_lat" +
                    CategoryTabHelper.getInstance(context).category, -500.0F);
        } catch (Exception e) {

        }
        this.startLatitude = startLatitude;
        try {
            startLongitude = UserPrefs.getInstance(context).getFloat("start_lon" +
                    CategoryTabHelper.getInstance(context).category, -500.0F);
        } catch (Exception e) {

        }
        this.startLongitude = startLongitude;

        // Reads back the banner position that onPause saved as the direction.
        routeMode = UserPrefs.getDirection(context);
    }

    @Override
    public final void onResetState() {
        // Clears the saved direction before switching to exploration mode, so a later route screen
        // does not restore it.
        UserPrefs.setDirection(-1, getContext());

        NavigationHelper.openMapMode(MapMode.EXPLORATION, true, getActivity());
    }

    @Override
    public final void onLoadingChanged(boolean isVisible) {

        if (mapView == null) return;

        if (isVisible) {
            // While loading is shown, all markers and custom points are removed from the map.
            clearAnnotations();
            mapView.deleteAllAnnotationsAndCustomPOIs(true);
        }

        scheduleRefresh(false);

        // Re-anchors an open callout at the last selected point after the refresh.
        if (calloutView != null && calloutView.getVisibility() == View.VISIBLE) {
            if (selectedCoordinate != null) {
                calloutView.showAtLocation(selectedCoordinate, true, (SKMapSurfaceView) mapView);
            }
        }
    }

    @Override
    public final void initialize() {
        super.initialize();
        // Uses the bubble inflated in setupListeners, so that method must run before this one.
        calloutView.setCustomView(bubbleView);

        BackgroundExecutor.runOnIo(new TargetUpdater(this, 2));

        // The waiting view is shown here while the route task is queued.
        if (waitingView != null) waitingView.setVisibility(View.VISIBLE);

        mapView.queueEvent(new RouteTask(this, 0));
    }

    @Override
    public final void setupListeners(View rootView) {
        FragmentManager fragmentManager = getChildFragmentManager();
        // The tag lookup stops a second mode fragment from being added when the view is rebuilt.
        if (fragmentManager.findFragmentByTag("route_mode_container") == null) {
            TransportMapModeFragment modeFragment = new TransportMapModeFragment();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(R.id.routeModeContainer, modeFragment, "route_mode_container");
            transaction.commit();
        }

        destinationView = rootView.findViewById(R.id.destinationFinalTV);
        estimatedTimeView = rootView.findViewById(R.id.estimatedTime);

        destinationInfoLayout = rootView.findViewById(R.id.destinationInfoLL);
        // Kept invisible rather than gone so it holds its space until showDestinationInfo reveals
        // it.
        destinationInfoLayout.setVisibility(View.INVISIBLE);

        BannerGallery bannerGallery = rootView.findViewById(R.id.directionBannerGallery1);
        TripUtils2.setupBannerGallery(bannerGallery, galleryListener);
        this.bannerGallery = bannerGallery;

        rootView.setOnClickListener(new ProgressClickListener(1));

        LayoutInflater inflater = LayoutInflater.from(getContext());
        bubbleView = inflater.inflate(R.layout.custom_balloon_overlay_osm, null);
        bubbleView.findViewById(R.id.arrowBalloon1).setVisibility(View.GONE);
        bubbleView.findViewById(R.id.mainViewBubble).setOnClickListener(new ClickDispatcher(this, 23));
    }

    /** Shows the route panel with the selected point's name and hides its callout. */
    public final void showDestinationInfo() {
        // Requires a prior selection, because selectedAnnotation is read without a check.
        TravelGroup poi = TravelDataHelper.loadPoi(selectedAnnotation.b, getTravelDatabase(), false);
        destinationView.setText(poi == null ? "" : poi.name);
        destinationInfoLayout.setVisibility(View.VISIBLE);
        calloutView.hide();
    }

    @Override
    public final void onAnnotationSelected(SKAnnotation skAnnotation) {
        try {
            // Stored before the lookup, so onLoadingChanged can re-anchor the callout even when
            // this call fails later. Any failure leaves the callout as it was.
            selectedCoordinate = skAnnotation.e;
            selectedAnnotation = skAnnotation;
            TravelGroup poi = TravelDataHelper.loadPoi(skAnnotation.b, getTravelDatabase(), false);
            if (poi == null) return;
            TripQueries.bindSubjectView(poi, FontLoader.getSubjectsTypeface(getContext()), calloutView.getRootView());
            calloutView.showAtLocation(selectedCoordinate, true, (SKMapSurfaceView) mapView);
        } catch (Exception ex) {

        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();

        if (routeCalculator != null) {
            // The calculator is cut off from the map before being dropped, so a running
            // calculation keeps no map view.
            routeCalculator.routeFailed = true;
            routeCalculator.mapView = null;
            routeCalculator = null;
        }

        routeListener = null;
        if (bannerGallery != null) {
            bannerGallery.setAdapter(null);
            bannerGallery = null;
        }

        selectedAnnotation = null;
        destinationInfoLayout = null;
        estimatedTimeView = null;
        destinationView = null;
        bubbleView = null;
        galleryListener = null;

        // SKRouteManager's f and e are static, so these lines also reset route listening for any
        // other screen that uses it.
        SKRouteManager.f = false;
        SKRouteManager.e.setRouteListener(null);

        routeBoundingBox = null;

        waitingView = null;
    }

    @Override
    public final void onPause() {
        if (bannerGallery != null) {
            // Saved before the base pause so setupViews can restore the same banner position.
            UserPrefs.setDirection(bannerGallery.getSelectedItemPosition(), getContext());
        }
        super.onPause();

    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        waitingView = view.findViewById(R.id.routeWaitingINC);
    }

    @Override
    public final void onRouteModeChanged(int routeMode) {
        // The passed mode is not used here; RouteTask reads the mode from preferences when it
        // runs.
        startRouting();
    }

    public final void fitRouteBox(SKBoundingBox bound) {

        if (bound == null) return;

        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();

        // The bottom padding stacks the 40dp padding on the larger of the banner height and that
        // padding. Callers check bannerGallery first, because it is read here without a check.
        final int padding = (int) AppUtils.dpToPx(40, displayMetrics);
        final int bottomPadding = padding + Math.max(bannerGallery.getMeasuredHeight(), padding);

        // Density conversion with rounding: at density 2, left is 30 px, top is 180 px, and 40 px
        // is added to the bottom padding.
        final int paddingLeft = (int)(15 * displayMetrics.density + 0.5f);
        final int paddingTop = (int)(90 * displayMetrics.density + 0.5f);
        final int paddingBottom = bottomPadding + (int)(20 * displayMetrics.density + 0.5f);

        if (mapView != null) {
            mapView.fitBoundingBox(bound, paddingLeft, paddingTop, paddingBottom, bottomPadding);
        }
    }
}
