/*
 * Shows routes on the map from a start point in argument "KGS" to a destination in "KGE", with the
 * alternatives listed in a banner gallery. setupListeners must run before initialize, since it
 * finds the text views, gallery and balloon that initialize uses. setupViews reads the stored
 * direction and the "KRC" source type, and initialize labels the destination and queues a
 * RouteRunnable on the map. calculateRoute starts a RouteRunnable on a new thread when the start
 * point is valid; otherwise it resumes the location permission flow, whose type-0
 * LocationRequestTask asks for code 724, and onLocationReceived then recalculates from the device
 * location. onDestroy detaches the calculator, listeners and views.
 */
package app.route;

import android.location.Location;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentManager;

import com.alivetravel.app.R;
import com.velbevik.map.SKMapSurfaceViewIMap;
import com.velbevik.view.component.BannerGallery;
import com.zentatec.ngx.SKCoordinate;
import com.zentatec.ngx.map.SKAnnotation;
import com.zentatec.ngx.map.SKBoundingBox;
import com.zentatec.ngx.map.SKMapSurfaceView;
import com.zentatec.ngx.routing.SKRouteManager;

import app.database2.TravelDataHelper;
import app.datepicker.TripUtils2;
import app.guide.ClickRouter;
import geo.GeoPoint;
import app.guide.action.NavigationHelper;
import app.locale.UserPrefs;
import app.map8.MapFragment;
import mapview.MapArgs;
import app.poi2.TravelGroup;
import app.route3.RouteCalculator;
import app.trip.TripQueries;
import app.trip.ui2.ProgressClickListener;
import app.travel.util.TravelUtils;
import app.util5.AppUtils;
import app.util5.FontLoader;
import itinerary.model.MapMode;
import permission.location.LocationPermissionFlow;
import transport.RouteModeListener;
import transport.TransportMapModeFragment;

public class RoutingMapFragment extends MapFragment implements RouteModeListener {
    /**
     * Set by onAnnotationSelected; showSelectedAnnotation dereferences it, so a selection must
     * come first.
     */
    public SKAnnotation selectedAnnotation;
    /**
     * Kept so that onLoadingChanged can place the callout again after a reload.
     */
    public SKCoordinate annotationCoordinate;
    public TextView destinationFinalTextView;
    public TextView estimatedTimeView;
    public View destinationInfoLayout;
    public View balloonView;

    /**
     * Created in onViewCreated and released in onDestroy; the dialog button handlers pass it to
     * LocationPermissionFlow.
     */
    public LocationPermissionFlow locationHelper;
    /**
     * Created lazily by calculateRoute and reused until onDestroy detaches it.
     */
    public RouteCalculator routeCalculator;
    public RouteResultListener routeListener;
    public RouteListener galleryListener;

    public BannerGallery directionBannerGallery;
    /**
     * Cleared by RouteResultListener on each result and in onDestroy; whether it is null picks the
     * branch in setMapStyle.
     */
    public SKBoundingBox routeBoundingBox;

    /**
     * Holds UserPrefs.getDirection, which onPause writes from the gallery's selected position and
     * onResetState sets to -1.
     */
    public int routeMode;
    public int sourceType;

    /**
     * Both listeners exist before any view, because setupListeners hands galleryListener to the
     * gallery setup.
     */
    public RoutingMapFragment() {
        this.galleryListener = new RouteListener(this, 0);
        this.routeListener = new RouteResultListener(this);
    }

    @Override
    public final void setMapStyle(int i) {
        // Does nothing until both the map and the gallery exist.
        if ((this.mapView != null) && (this.directionBannerGallery != null)) {
            if (this.routeBoundingBox != null) {
                // Fit the route while keeping it clear of the banner gallery.
                DisplayMetrics metrics = this.getResources().getDisplayMetrics();
                int margin = (int) AppUtils.dpToPx(40, metrics);
                int galleryHeight = this.directionBannerGallery.getMeasuredHeight();
                // Taking at least the margin reserves space even while the gallery is unmeasured
                // and reports height 0.
                int bannerSpace = Math.max(galleryHeight, margin);
                float density = metrics.density;
                // Adding 0.5 before the int cast rounds to the nearest pixel rather than
                // truncating.
                int sidePadding = (int) (15.0F * density + 0.5F);
                int topPadding = (int) (density * 90.0F + 0.5F);
                // For example, density 2.0, a gallery height of 300 and a margin of 80 give side
                // 30, top 180, bottom 40 + 300 + 80 = 420, and a last argument of 380.
                int bottomPadding = (int) (density * 20.0F + 0.5F) + bannerSpace + margin;
                MapArgs map = this.mapView;
                // The cast means mapView must be an SKMapSurfaceViewIMap for this branch.
                if (map != null) {
                    ((SKMapSurfaceViewIMap) map).fitBoundingBox(this.routeBoundingBox, sidePadding, topPadding, bottomPadding, margin + bannerSpace);
                    return;
                }
            } else {
                // For example, a gallery height of 50 gives max(50, 80) + 80 = 160, and a height
                // of 200 gives 280.
                super.setMapStyle(Math.max(this.directionBannerGallery.getMeasuredHeight(), 80) + 80);
            }
        }
    }

    @Override
    public final String getScreenName() {
        return "Map-Navigation-Cruise-SK";
    }

    @Override
    public final int getLayoutResId() {
        return R.layout.map_view_sk_routing_new;
    }

    @Override
    public final void setupViews() {
        this.routeMode = UserPrefs.getDirection(this.getContext());
        Bundle arguments = this.getArguments();
        int source;
        if (arguments != null) {
            // sourceType becomes -1 when the key or the arguments are absent, which initialize
            // treats as the empty-label case.
            source = arguments.getInt("KRC", -1);
        } else {
            source = -1;
        }

        this.sourceType = source;
    }

    @Override
    public final boolean isNavigationMode() {
        return true;
    }

    @Override
    public final void onLoadingChanged(boolean reload) {
        if (this.mapView == null) {
            return;
        }
        // Only a reload also removes annotations and custom POIs; both paths then clear map items
        // and recalculate.
        if (reload) {
            this.clearAnnotations();
            this.mapView.deleteAllAnnotationsAndCustomPOIs(true);
        }

        try {
            this.mapView.clearAllItemsMap(true);
            this.calculateRoute();
            View callout = this.calloutView;
            // Visibility 0 is View.VISIBLE, so the callout is shown again only if it was open and
            // a coordinate is known.
            if (callout != null && callout.getVisibility() == 0 && this.annotationCoordinate != null) {
                this.calloutView.showAtLocation(this.annotationCoordinate, true, (SKMapSurfaceView) this.mapView);
            }

        } catch (Exception e) {
            return;
        }
    }

    @Override
    public final void initialize() {
        super.initialize();
        int source = this.sourceType;
        // Sources 721 and 741 show the ship label, 725 and 7472 show the saved-location label, and
        // every other value, including -1, shows an empty label.
        if (source != 721 && source != 741) {
            if (source != 725 && source != 7472) {
                this.destinationFinalTextView.setText("");
            } else {
                this.destinationFinalTextView.setText(this.getString(R.string.Saved_location));
            }
        } else {
            this.destinationFinalTextView.setText(this.getString(R.string.Ship));
        }

        this.directionBannerGallery.setVisibility(View.VISIBLE);
        this.destinationInfoLayout.setVisibility(View.VISIBLE);
        this.calloutView.setCustomView(this.balloonView);
        // Route work starts on the map's event queue only after the views are made visible and the
        // callout has its balloon.
        this.mapView.queueEvent(new RouteRunnable(this, 0));
    }

    @Override
    public final void onResetState() {
        // Stores -1 as the direction before leaving for exploration mode.
        UserPrefs.setDirection(-1, this.getContext());
        NavigationHelper.openMapMode(MapMode.EXPLORATION, true, this.getActivity());
    }

    @Override
    public final Class getActivityClass() {
        return MapFragment.class;
    }

    @Override
    public final void setupListeners(View view) {
        FragmentManager cm = this.getChildFragmentManager();
        // Checking the tag avoids adding a second mode fragment when the child manager already
        // holds one.
        if (cm.findFragmentByTag("route_mode_container") == null) {
            TransportMapModeFragment modeFragment = new TransportMapModeFragment();
            FragmentTransaction transaction = cm.beginTransaction();
            transaction.add(R.id.routeModeContainer, modeFragment, "route_mode_container");
            transaction.commit();
        }

        this.destinationFinalTextView = view.findViewById(R.id.destinationFinalTV);
        this.estimatedTimeView = view.findViewById(R.id.estimatedTime);
        this.destinationInfoLayout = view.findViewById(R.id.destinationInfoLL);
        // Stays invisible until initialize or showSelectedAnnotation reveals it.
        this.destinationInfoLayout.setVisibility(View.INVISIBLE);
        BannerGallery g = view.findViewById(R.id.directionBannerGallery1);
        TripUtils2.setupBannerGallery(g, this.galleryListener);
        this.directionBannerGallery = g;
        view.setOnClickListener(new ProgressClickListener(1));
        this.balloonView = LayoutInflater.from(this.getContext()).inflate(R.layout.custom_balloon_overlay_osm, null);
        this.balloonView.findViewById(R.id.arrowBalloon1).setVisibility(View.GONE);
        // Tapping the balloon body goes to a ClickRouter built with code 10.
        this.balloonView.findViewById(R.id.mainViewBubble).setOnClickListener(new ClickRouter(this, 10));
    }

    @Override
    public final void onAnnotationSelected(SKAnnotation annotation) {
        try {
            // The coordinate and the selection are stored before the lookup, so both remain set
            // even if no POI is found.
            this.annotationCoordinate = annotation.e;
            this.selectedAnnotation = annotation;
            TravelGroup group = TravelDataHelper.loadPoi(annotation.b, this.getTravelDatabase(), false);
            // With no matching POI, the callout is not shown.
            if (group == null) {
                return;
            }

            TripQueries.bindSubjectView(group, FontLoader.getSubjectsTypeface(this.getContext()), this.calloutView.getRootView());
            this.calloutView.showAtLocation(this.annotationCoordinate, true, (SKMapSurfaceView) this.mapView);
        } catch (Exception e) {
            return;
        }
    }

    /** Shows the route panel with the selected point's name and hides its callout. */
    public final void showSelectedAnnotation() {
        // Throws if no annotation was selected; a failed lookup shows an empty name instead of
        // failing.
        TravelGroup group = TravelDataHelper.loadPoi(this.selectedAnnotation.b, this.getTravelDatabase(), false);
        this.destinationFinalTextView.setText(group == null ? "" : group.name);
        this.destinationInfoLayout.setVisibility(View.VISIBLE);
        this.calloutView.hide();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        RouteCalculator calculator = this.routeCalculator;
        if (calculator != null) {
            // The calculator is marked failed and loses its map view before the reference is
            // dropped.
            calculator.routeFailed = true;
            calculator.mapView = null;
            this.routeCalculator = null;
        }

        this.routeListener = null;
        BannerGallery gallery = this.directionBannerGallery;
        if (gallery != null) {
            gallery.setAdapter(null);
            this.directionBannerGallery = null;
        }

        this.selectedAnnotation = null;
        this.destinationInfoLayout = null;
        this.estimatedTimeView = null;
        this.destinationFinalTextView = null;
        this.balloonView = null;
        this.galleryListener = null;
        // Clears the shared route manager state and its listener, so later routing events no
        // longer call into this fragment.
        SKRouteManager.f = false;
        SKRouteManager.e.setRouteListener(null);
        LocationPermissionFlow.releaseLaunchers(this.locationHelper);
        this.locationHelper = null;
        this.routeBoundingBox = null;
    }

    @Override
    public final void onLocationReceived(int requestCode, Location location) {
        // Only code 724 recalculates; it is the code that the type-0 LocationRequestTask, created
        // in onViewCreated, requests.
        if (requestCode == 724) {
            RouteCalculator calculator = this.routeCalculator;
            if (calculator != null) {
                // Routes from the device location to the "KGE" destination, using the route mode
                // stored under KEY_ROUTE_MODE.
                calculator.clearAndCalculateRoute(new geo.GeoPoint(location), new geo.GeoPoint(
                        TravelUtils.getStringCompat(this.getArguments(), "KGE")),
                        UserPrefs.getInstance(this.getContext()).getInt(1, "KEY_ROUTE_MODE"),
                        this.routeListener, this.getTravelDatabase(), this.getContext());
            }
        }

    }

    @Override
    public final void onNegativeBtnClick(int id, String tag, Object data) {
        super.onNegativeBtnClick(id, tag, data);
        // The negative, neutral and positive buttons each go to a different LocationPermissionFlow
        // handler; the neutral one skips the superclass call.
        LocationPermissionFlow.handleResult(id, this, this.locationHelper);
    }

    @Override
    public final void onNeutralBtnClick(int id, String tag, Object data) {
        LocationPermissionFlow.handleDenied(id, this, this.locationHelper);
    }

    @Override
    public final void onPause() {
        // Saves the gallery position before super.onPause, and only while the gallery still
        // exists.
        BannerGallery g = directionBannerGallery;
        if (g != null) {
            UserPrefs.setDirection(g.getSelectedItemPosition(), getContext());
        }
        super.onPause();
    }

    @Override
    public final void onPositiveBtnClick(int id, String tag, Object data) {
        super.onPositiveBtnClick(id, tag, data);
        LocationPermissionFlow.handleAnyResult(id, this, this.locationHelper);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The type-0 LocationRequestTask links the flow back to this fragment through
        // LocationUtils.requestLocation with code 724.
        this.locationHelper = new LocationPermissionFlow(60, 2460000, false, new LocationRequestTask(this, 0), this);
    }

    @Override
    public final void onRouteModeChanged(int mode) {
        // Every change of transport mode recalculates the route.
        this.calculateRoute();
    }

    public final void calculateRoute() {
        if (TravelUtils.isFragmentUnavailable(this)) {
            return;
        }
        if (this.routeCalculator == null) {
            // Built once from the current mapView, which must be an SKMapSurfaceView.
            this.routeCalculator = new RouteCalculator((SKMapSurfaceView) this.mapView);
        }

        // Set to true before each calculation, as onDestroy also does.
        this.routeCalculator.routeFailed = true;
        GeoPoint start = this.getStartPoint();
        // A valid start point runs RouteRunnable type 1 on a new background thread; an invalid one
        // goes through the permission flow and ends in onLocationReceived.
        if (start.isValid()) {
            (new Thread(new RouteRunnable(this, 1))).start();
        } else {
            LocationPermissionFlow.resumeFlow(this.locationHelper, this);
        }

    }

    public final GeoPoint getStartPoint() {
        // A new point is parsed from "KGS" on every call, including once per page in
        // RoutePagerAdapter.
        return new GeoPoint(TravelUtils.getStringCompat(this.getArguments(), "KGS"));
    }
}
