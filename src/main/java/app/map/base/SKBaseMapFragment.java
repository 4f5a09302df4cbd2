/*
 * Base map fragment for the SK map surface view. attachMapView stores the view, then sets the
 * zoom, day style, scale view and listeners. Later calls fit the camera to bounding boxes and
 * place short-lived annotations for taps, route updates, search results and list selections. Those
 * annotations are tracked in shared fields, and clearAnnotations removes or restores them before
 * another is shown. initialize sets shown, and updateLocation does nothing until then; onDestroy
 * releases the view references and cancels the tracked background task.
 */
package app.map.base;

import android.content.Context;
import android.graphics.Typeface;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.alivetravel.app.R;
import com.velbevik.map.SKMapSurfaceViewIMap;
import com.zentatec.ngx.SKCoordinate;
import com.zentatec.ngx.SKMaps;
import com.zentatec.ngx.map.SKAnnotation;
import com.zentatec.ngx.map.SKBoundingBox;
import com.zentatec.ngx.map.SKCalloutView;
import com.zentatec.ngx.map.SKCoordinateRegion;
import com.zentatec.ngx.map.SKMapScaleView;
import com.zentatec.ngx.map.SKMapSurfaceView;
import com.zentatec.ngx.map.SKMapViewStyle;
import com.zentatec.ngx.map.SKScreenPoint;
import com.zentatec.ngx.map.maplistener.SKAnnotationListener;
import com.zentatec.ngx.map.maplistener.SKCalloutViewListener;
import com.zentatec.ngx.map.maplistener.SKCompassListener;
import com.zentatec.ngx.map.maplistener.SKCurrentPositionSelectedListener;
import com.zentatec.ngx.map.maplistener.SKMapActionListener;
import com.zentatec.ngx.map.maplistener.SKMapRegionChangedListener;
import com.zentatec.ngx.map.maplistener.SKMapSurfaceCreatedListener;
import com.zentatec.ngx.map.maplistener.SKMapTapListener;
import com.zentatec.ngx.map.maplistener.SKObjectSelectedListener;
import com.zentatec.ngx.map.maplistener.SKPanListener;
import com.zentatec.ngx.map.maplistener.SKZoomListener;
import com.zentatec.ngx.search.SKSearchResult;

import app.poi2.MapAnnotation;
import app.poi2.Poi;
import app.poi2.TravelGroup;

import app.trip.ui2.ProgressClickListener;

import app.task3.TaskRunnable;

import app.trip.TripQueries;

import app.locale.UserPrefs;

import app.safety.map.SafetySKMapFragment;

import app.cruise.map.SkCruiseMapFragment;

import geo.GeoPoint;

import mapview.MapArgs;

import app.mapmarker.MapMarker;

import app.compat.ColorUtils;

import app.journal2.MapJournalFragment;

import app.travel.util.TravelUtils;

import app.guide7.CityBounds;

import app.map6.BaseMapFragment;
import app.map6.MapState;
import app.map6.MapTaskAdapter;

import app.poi.map.BalloonMapFragment;

import app.executor2.BackgroundExecutor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.Future;

import app.util5.AppUtils;
import app.util5.FontLoader;
import util.MapUtils;
import app.util5.VisibilityAnimListener;

/**
 * Subclass type checks change behaviour here: SafetySKMapFragment turns on extended mode,
 * SkCruiseMapFragment gets zoom 10 and no balloon, MapJournalFragment keeps its tapped annotation,
 * and BalloonMapFragment fits to coordinates on list updates. Subclasses must implement
 * onPrepareData.
 */
public abstract class SKBaseMapFragment<LOAD_POI_DATA extends Object> extends BaseMapFragment<LOAD_POI_DATA, SKMapSurfaceViewIMap> implements SKMapSurfaceCreatedListener, SKAnnotationListener,
        SKMapTapListener, SKCompassListener, SKPanListener, SKZoomListener, SKMapRegionChangedListener,
        SKCurrentPositionSelectedListener, SKObjectSelectedListener, SKMapActionListener, SKCalloutViewListener
{
    /**
     * Set only when a shown callout is hidden because the zoom fell below its minimum, so
     * onRefreshCalloutView restores only a callout that it hid itself.
     */
    public boolean calloutHiddenForZoom;

    /**
     * Found in setupListeners and may be null; getBottomPadding uses its measured height.
     */
    public View balloonLayout;

    /**
     * Looked up in onMapViewAttached and nulled in onDestroy, so every use checks it for null
     * first.
     */
    public SKCalloutView calloutView;

    /**
     * Future of the latest MarkerLoadTask; startRefreshTask hands it to replacePrefetch and
     * onDestroy cancels it.
     */
    public Future refreshTask;

    public View contentView;

    /**
     * Indicates the annotation that is currently selected on the map
     */
    public TravelGroup selectedPoi = null;

    /**
     * References the current highlighted annotation on the map
     */
    public MapAnnotation highlightAnnotation = null;

    public MapAnnotation numberAnnotation = null;

    public Poi poiFirst;

    public Poi poiSecond;

    public boolean pendingFocus = true;

    /**
     * Removed by clearAnnotations; for MapJournalFragment it is added straight back after removal.
     */
    public SKAnnotation tapAnnotation;

    /**
     * False until initialize runs; until then updateLocation drops every location it receives.
     */
    public boolean shown = false;

    /**
     * Returns without change when there is no view yet or the view has no map definition.
     */
    @Override
    public void setMapStyle(int position)
    {
        if (mapView == null)
        {
            return;
        }

        CityBounds mapDef = mapView.getMapDef();
        if (mapDef == null)
        {
            return;
        }        
        
        // The position argument becomes both paddings, so position 2 puts 2 on all four sides
        // through fitBoundingBox2.
        fitBoundingBox2(mapDef.toBoundingBox(), position, position);
    }

    /**
     * Fits a one-coordinate box with padding 4 first, then centers on the coordinate, so the
     * marker ends up at the center of the fitted view.
     */
    @Override
    public final void onPoiSelected(final MapMarker annotation) {
        final SKCoordinate coord = annotation.coordinate;

        //fit the map to the bounding box of this coordinate
        final SKBoundingBox skBoundingBox = CityBounds.boundingBoxOf(new SKCoordinate[]{coord});
        this.fitBoundingBox2(skBoundingBox, 4, 4);

        mapView.centerOn(coord);
    }

    @Override
    public Object loadPoiData() { return null;  }
    @Override
    public void setupViews() { }

    /**
     * Extended mode fits the saved guide when it has one. Otherwise an active state fits its
     * guide, and an inactive state moves to the saved source at the saved zoom, but only once the
     * map is ready.
     */
    @Override
    public void onPositionRestored(MapState state)
    {
        if (isExtendedMode()) {
            final CityBounds def = state.guide;
            if (def != null) {
                fitBoundingBox2(def.toBoundingBox(), DEFAULT_PADDING, DEFAULT_PADDING);
            }
        } else {
            if (state.active) {
                // Unlike the extended branch, there is no null check here, so an active state must
                // carry a guide.
                fitBoundingBox2(state.guide.toBoundingBox(), DEFAULT_PADDING, DEFAULT_PADDING);
            } else {

                if (state.isMapReady()) {
                    // The saved zoom level is narrowed to a byte for moveToLocation.
                    mapView.moveToLocation(GeoPoint.toCoordinate(state.source.toLocation()), (byte) state.zoomLevel);
                }
            }
        }
    }

    @Override
    public boolean isExtendedMode() { return this instanceof SafetySKMapFragment; }

    /**
     * Both lookups read the same view id, so createMapView and obtainMapView return the same
     * surface view.
     */
    @Override
    public final SKMapSurfaceViewIMap createMapView(final View view) { return (SKMapSurfaceViewIMap) view.findViewById(R.id.skMapSurfaceView);  }
    @Override
    public final Object obtainMapView(final View view) { return (SKMapSurfaceViewIMap) view.findViewById(R.id.skMapSurfaceView); }

    /**
     * Arrival skips the highlight; isIndex alone decides whether the map pans, at the current
     * zoom.
     */
    @Override
    public void notifyRouteUpdate(int position, Location loc, int markerType, int itemCount,
                                     String label, boolean arrived, String toSend2, int highlighted, boolean isIndex) {
        if (mapView == null) {
            return;
        }

        if (!arrived) {
            // Temporary group built from the arguments: position becomes the group id that
            // showHighlight deletes and reuses, and markerType selects the marker view.
            TravelGroup poi = new TravelGroup();
            poi.groupId = position;
            poi.setLocation(loc);
            poi.count = itemCount;
            poi.address = label;
            poi.start = markerType;

            showHighlight(poi);
        }


        if (isIndex) {
            mapView.moveToLocation(GeoPoint.toCoordinate(loc), mapView.getZoomLevel());
        }
    }

    @Override
    public final void attachMapView(final MapArgs view, final BaseMapFragment mapParent) {
        // mapView is assigned before setupView, so it stays set even when setup returns false and
        // the scale view, listeners and setupViews are skipped.
        final SKMapSurfaceViewIMap skView = (SKMapSurfaceViewIMap) view;
        this.mapView = skView;

        // Cruise maps start at zoom 10 and all others at 19; the style comes from the daystyle
        // folder under the map root directory.
        final float zoom = this instanceof SkCruiseMapFragment ? 10 : 19;
        final String mapDir = MapUtils.getMapRootDir(getContext());

        final String dayMapDir = mapDir + "daystyle/";

        if (skView.setupView(zoom, new SKMapViewStyle(dayMapDir, "daystyle.json"))) {
            // setup scale view
            SKMapScaleView skMapScaleView = getView().findViewById(R.id.skScaleView);
            if (skMapScaleView != null) {
                Context context = skMapScaleView.getContext();
                // The metric preference selects kilometres and metres, otherwise miles and feet.
                skMapScaleView.setDistanceUnit(UserPrefs.isMetric(context) ? SKMaps.SKDistanceUnitType.DISTANCE_UNIT_KILOMETER_METERS
                        : SKMaps.SKDistanceUnitType.DISTANCE_UNIT_MILES_FEET);
                skMapScaleView.setDarkerColor(ColorUtils.getColor(context, R.color.darkGreyColor));
                skMapScaleView.setTextColor(ColorUtils.getColor(context, R.color.darkGreyColor));
                skMapScaleView.setTextSize(skMapScaleView.getResources().getDimensionPixelSize(R.dimen.scale_view_text_size));
            }

            skView.setScaleView(skMapScaleView);

            AppUtils.setMapListeners(skView, this);

            setupViews();
        }
    }

    @Override
    public final void onMapViewAttached(final View view) {
        // The callout must be looked up here, because the refresh, redraw and tap handlers read
        // calloutView and do nothing while it is null.
        calloutView = view.findViewById(R.id.skCalloutView);

        view.setOnClickListener(new ProgressClickListener(1));
        view.findViewById(R.id.zentatecLogoIV).setOnClickListener(new ClickActionListener(this, 1));
    }

    @Override
    public final void onMapReady() {}

    @Override
    public void applyLoadedData(final Object mapObjects, final boolean isSeparable) {
    }

    @Override
    public void onViewReady() {}

    @Override
    public final boolean canUpdateLocation() {
        // Same flag that gates onSurfaceCreated and attachFragment.
        return SKMaps.e.a;
    }

    public final void startRefreshTask()  {
        // The previous future goes to replacePrefetch along with the new task, and the returned
        // future is kept so the next call and onDestroy can reach it.
        refreshTask = BackgroundExecutor.replacePrefetch(new MarkerLoadTask(this, 0), refreshTask);
    }

    @Override
    public final void onZoomChanged(final float zoom) {
    }

    @Override
    public void initialize() {
        // Controllers are initialized before shown is set, so location updates are accepted only
        // after they exist.
        initControllers();

        shown = true;

        // A parent fragment implementing the callback takes precedence; only one of the two is
        // notified.
        if (getParentFragment() instanceof CompletionCallback) {
            ((CompletionCallback) getParentFragment()).onComplete();
        } else if (getActivity() instanceof CompletionCallback) {
            ((CompletionCallback) getActivity()).onComplete();
        }

        // The completion callback has already fired even when this early return is taken.
        View view = getView();
        if (view == null) {
            return;
        }

        // The layout must contain hack_fake_bkg; it is faded out with the fade_out_medium
        // animation.
        view = view.findViewById(R.id.hack_fake_bkg);

        Animation anim = AnimationUtils.loadAnimation(view.getContext(), R.anim.fade_out_medium);
        anim.setAnimationListener(new VisibilityAnimListener(view, 2));

        view.startAnimation(anim);
    }

    @Override
    public final boolean isMapLoadable() {
        return true;
    }

    @Override
    public final void onSearchResult(final SKSearchResult searchResult, final boolean isValid) {
        final MapArgs mapBase = this.mapView;
        if (mapBase == null) {
            return;
        }

        // Removes the annotation carrying -400, the value also passed to createUserMarker below,
        // so each new search result replaces the previous marker rather than stacking.
        mapView.deleteAnnotation(-400);

        SKCoordinate coord = searchResult.i;
        mapView.addAnnotation(AppUtils.createUserMarker(-400, coord.latitude, coord.longitude, getContext()));

        // The marker is always placed, but the map centers on it only for a valid result.
        if (isValid) {
            mapView.centerOn(coord);
        }
    }

    @Override
    public void setupListeners(View view) {
        // The balloon starts hidden; its click listener is attached only when balloons are
        // enabled.
        balloonLayout = view.findViewById(R.id.balloon_main_layout);
        if (balloonLayout != null) {
            balloonLayout.setVisibility(View.GONE);
        }

        if (isBalloonEnabled() && balloonLayout != null) {
            balloonLayout.setOnClickListener(new ClickActionListener(this, 0));
        }
    }

    @Override
    public final void applyMapDef(CityBounds def, boolean immediate, boolean bounceX)
    {
        // Needs both a map view and a definition; the other two arguments have no effect here.
        if (this.mapView != null && def != null)
        {
            fitBoundingBox2(def.toBoundingBox(), DEFAULT_PADDING, DEFAULT_PADDING);
        }
    }

    private static final int DEFAULT_PADDING = 4;

    /**
     * False for cruise maps, which makes single taps and the balloon click listener do nothing.
     */
    public boolean isBalloonEnabled() { return !(this instanceof SkCruiseMapFragment); }

    @Override
    public final float getZoomLevel()
    {
        // Falls back to 17 before a map view is attached.
        return mapView != null ? mapView.getZoomLevel() : 17;
    }

    /**
     * Appends one tappable marker per loaded POI to mapMarkers and returns their ids in the same
     * order. Any exception, including a null mapView, returns null, and markers added before the
     * failure stay in mapMarkers.
     */
    public final ArrayList loadPoiMarkers(final ArrayList mapMarkers, boolean isTabLayout)
    {
        try
        {
            final ArrayList poiIds = new ArrayList();
            for (final Poi poi : (ArrayList<Poi>) Poi.loadPois(isTabLayout, false, mapView.getMapDef(), getDatabase()))
            {
                final SKMapSurfaceViewIMap surfaceView = mapView;
                // one marker view is reused per symbol
                final HashMap markerViews = surfaceView.markerViews;
                View markerView;
                if (markerViews == null)
                {
                    markerView = null;
                }
                else
                {
                    markerView = (View) markerViews.get(poi.symbol);
                    // Views are cached per symbol, so two POIs with the same symbol share the view
                    // inflated with the first one's main color. Without a cache map, null is
                    // passed as the view.
                    if (markerView == null)
                    {
                        markerView = TripQueries.inflateMarkerView(poi.mainColor, poi.symbol, 0.0F, null,
                                R.layout.marker_layout, surfaceView.getContext());
                        markerViews.put(poi.symbol, markerView);
                    }
                }

                MapAnnotation annotation = AppUtils.createMarker(
                        poi.poiId2, poi.latitude, poi.longitude, false, -1, markerView, null);

                annotation.tappable = true;
                mapMarkers.add(annotation);
                poiIds.add(poi.poiId2);
            }

            return poiIds;
        }
        catch (Exception e)
        {}

        return null;
    }

    public final void fitBoundingBox2(final SKBoundingBox boundingBox, final int padding, final int padding2)
    {
        final MapArgs mapView = this.mapView;
        if (mapView == null) {
            return;
        }
        // padding fills the first and third slots and padding2 the second and fourth.
        this.mapView.fitBoundingBox(boundingBox, padding, padding2, padding, padding2);
    }

    @Override
    public final void updateLocation(final int locationType, final Location loc)
    {
        if (shown)
        {
            // Ignored until initialize has set shown.
            super.updateLocation(locationType, loc);
        }
    }

    @Override
    public void onDestroy()
    {
        // Base cleanup runs before the fields are released and the refresh task is cancelled.
        super.onDestroy();

        calloutView = null;
        balloonLayout = null;
        contentView = null;
        highlightAnnotation = null;
        numberAnnotation = null;
        tapAnnotation = null;
        poiFirst = null;
        poiSecond = null;
        selectedPoi = null;

        BackgroundExecutor.cancelFuture(refreshTask);
        refreshTask = null;
    }

    @Override
    public final void onShouldRepositionCalloutView(final SKMapSurfaceView mapView)
    {
        // Only a visible callout is repositioned or redrawn.
        if (calloutView != null && calloutView.isShown())
        {
            calloutView.repositionView(mapView);
        }
    }

    @Override
    public final void onShouldRedrawCalloutView()
    {
        if (calloutView != null && calloutView.isShown())
        {
            calloutView.redraw((SKMapSurfaceView) mapView);
        }
    }

    @Override
    public final void onActionZoom() {}

    @Override
    public final void onActionPan() {}

    @Override
    public void onSurfaceCreated()
    {
        // Skips work when the fragment is unavailable or has no view; the IO task runs only when
        // the SK flag is set.
        if (TravelUtils.isFragmentUnavailable(this))
        {
            return;
        }

        View view = getView();
        if (view == null)
        {
            return;
        }

        if (SKMaps.e.a)
        {
            BackgroundExecutor.runOnIo(new MapTaskAdapter(this, 0));
        }
    }

    @Override
    public void onMapRegionChanged(final SKCoordinateRegion mapRegion) {}

    @Override
    public void onMapRegionChangeEnded(final SKCoordinateRegion mapRegion)
    {
        if (mapView == null || TravelUtils.isFragmentUnavailable(this))
        {
            return;
        }

        // Refreshes once the region stops changing, not on each intermediate change.
        scheduleRefresh(false);
    }

    @Override
    public void onSingleTap(final SKScreenPoint skScreenPoint)
    {
        // Tapping empty map hides the callout and balloon and clears the tap annotations, but only
        // where balloons are enabled.
        if (isBalloonEnabled())
        {
            if (calloutView != null)
            {
                calloutView.setVisibility(View.GONE);
            }
            hideBalloon();

            clearAnnotations();
        }
    }

    @Override
    public final void onDoubleTap(final SKScreenPoint skScreenPoint) {}

    @Override
    public final void onLongPress(final SKScreenPoint skScreenPoint) {}

    @Override
    public final void onMapActionDown(final SKScreenPoint screenPoint)
    {
        // Any touch changes a stored GPS_MODE of 2 to 801; other values, including an absent one
        // that reads as 0, are left alone.
        if (preferences.getInt(0, "GPS_MODE") == 2)
        {
            preferences.putInt(801, "GPS_MODE");
        }
    }

    @Override
    public final void onMapActionUp(final SKScreenPoint skScreenPoint) {}

    @Override
    public final void onRotateMap() {}

    @Override
    public final void onCompassSelected() {}

    @Override
    public final void onCurrentPositionSelected() {}

    @Override
    public final void onObjectSelected(final int i) {}

    @Override
    public final void onRefreshCalloutView()
    {
        // mapView must be attached whenever a callout exists. With a minimum zoom of 12, zooming
        // to 11 while the callout shows sets the flag and posts task 16; returning to 12 clears it
        // and posts task 17, both on the main looper.
        if (calloutView != null)
        {
            if (mapView.getZoomLevel() < calloutView.getMinimumZoomLevel() && calloutView.isShown())
            {
                calloutHiddenForZoom = true;
                new Handler(Looper.getMainLooper()).post(new TaskRunnable(calloutView, 16));
            }
            else if (mapView.getZoomLevel() >= calloutView.getMinimumZoomLevel() && calloutHiddenForZoom)
            {
                calloutHiddenForZoom = false;
                new Handler(Looper.getMainLooper()).post(new TaskRunnable(this, 17));
            }
        }
    }

    public abstract void onPrepareData();

    /**
     * Hide everything revealed by the tap on the map item
     */
    public final void clearAnnotations() {
        // Later steps re-add stored markers, so clearing twice is harmless: each field is nulled
        // once it has been handled.
        if (mapView == null) {
            return;
        }

        if (calloutView != null) {
            calloutView.setVisibility(View.GONE);
        }

        if (tapAnnotation != null) {
            // For MapJournalFragment the tapped annotation is re-added after removal, so only the
            // other extras disappear.
            mapView.deleteAnnotation(tapAnnotation.b);
            if (this instanceof MapJournalFragment) {
                mapView.addAnnotation(tapAnnotation);
            }
            tapAnnotation = null;
        }

        if (selectedPoi != null) {
            mapView.deleteAnnotation(selectedPoi.groupId);
            selectedPoi = null;
        }

        // The large marker currently shown is removed via the stored marker's b value, and the
        // stored normal marker is added back in its place. The numbered marker below is swapped
        // back the same way.
        if (highlightAnnotation != null) {
            mapView.deleteAnnotation(highlightAnnotation.b);
            mapView.addAnnotation(highlightAnnotation);
            highlightAnnotation = null;
        }

        if (numberAnnotation != null) {
            mapView.deleteAnnotation(numberAnnotation.b);
            mapView.addAnnotation(numberAnnotation);
            numberAnnotation = null;
        }
    }

    /**
     * The bottom map padding, as on the Google map screens: the list height in the guide browser,
     * otherwise room for the balloon plus a margin.
     */
    public int getBottomPadding() {
        // The host activity type checked here supplies its list height instead.
        if (getActivity() instanceof com.velbevik.view.browse.map.BaseDravoLiaMapActivity) {
            return ((com.velbevik.view.browse.map.BaseDravoLiaMapActivity) getActivity()).getListHeight();
        }
        // For example, if the 80 dp base gives 190 and the balloon measures 250, the result is
        // max(190, 280) = 280; an unmeasured balloon returns the base.
        int balloonPadding = 30 + (int) AppUtils.dpToPx(80, getResources().getDisplayMetrics());
        return balloonLayout != null ? Math.max(balloonPadding, 30 + balloonLayout.getMeasuredHeight()) : balloonPadding;
    }

    public void hideBalloon() {
        AppUtils.slideOutView(balloonLayout);
    }

    public final void showHighlight(TravelGroup poi) {
        if (mapView == null || poi == null) {
            return;
        }

        // Clearing first restores any earlier highlight, so at most one is active.
        clearAnnotations();

        // The existing marker with the group id is removed. A normal-size marker is kept in
        // highlightAnnotation for clearAnnotations to restore, while a big marker is shown in its
        // place.
        mapView.deleteAnnotation(poi.groupId);

        highlightAnnotation = AppUtils.createMarker(poi.groupId, poi.latitude,
                poi.longitude, false, -1,
                mapView.getMarkerView(poi.start, poi.count, poi.address), null);

        mapView.addAnnotation(AppUtils.createMarker(poi.groupId, poi.latitude,
                poi.longitude, false, -1,
                mapView.getBigMarkerView(poi.start, poi.count, poi.address, null), null));
    }

    public void showNumberedMarker(TravelGroup poiData, int index) {
        if (mapView == null || poiData == null) {
            return;
        }

        clearAnnotations();

        mapView.deleteAnnotation(poiData.groupId);

        // The stored marker is labelled with the index in the default typeface; the shown one
        // carries the address in the subjects typeface. For index 3, the label restored later
        // reads "3".
        numberAnnotation = AppUtils.createItineraryMarker(poiData.latitude, poiData.longitude, poiData.groupId, poiData.count,
                getContext(), Typeface.DEFAULT, "" + index, false);
        numberAnnotation.highlighted = true;
        numberAnnotation.index = index;

        MapAnnotation annotation = AppUtils.createItineraryMarker(poiData.latitude, poiData.longitude, poiData.groupId, poiData.count,
                getContext(), FontLoader.getSubjectsTypeface(getContext()), poiData.address, true);
        annotation.highlighted = true;
        annotation.index = index;

        mapView.addAnnotation(annotation);
    }

    public final void startBackgroundTask()
    {
        // This task is not tracked in refreshTask, so onDestroy does not cancel it.
        BackgroundExecutor.runOnRender(new MarkerLoadTask(this, 1));
    }

    @Override
    public final void updateHeading(float heading) {

    }

    @Override
    public final void attachFragment(BaseMapFragment fragment, View source) {
        // The arguments are ignored; this fragment navigates to itself with its own view when the
        // flag is set.
        if (SKMaps.e.a) {
            navigateToFragment(this, getView());
        }
    }

    @Override
    public final void onListUpdated(int selectedIndex, ArrayList items) {
        if (AppUtils.isEmptyList(items)) {
            return;
        }

        // In the balloon branch the items must be coordinates; in the other branch they must be
        // Poi objects. An invalid index falls back to item 0.
        if (this instanceof BalloonMapFragment)
        {
            if (isBalloonEnabled()) {
                if (calloutView != null) {
                    calloutView.setVisibility(View.GONE);
                }
                hideBalloon();

                clearAnnotations();
            }

            final DisplayMetrics metrics = getResources().getDisplayMetrics();

            //get the boundingbox of the selected coordinate, falling back to the first one
            final SKBoundingBox skBoundingBox = CityBounds.boundingBoxOf(AppUtils.isValidIndex(selectedIndex, items) ?
                    (SKCoordinate) items.get(selectedIndex) : (SKCoordinate) items.get(0));

            final int allocatedPadding = (int) AppUtils.dpToPx(15, metrics);
            // At density 2, 15 * 2 + 0.5 truncates to 30 and 45 * 2 + 0.5 to 90; the last padding
            // is a raw 150.
            final int startPadding = (int) (15 * metrics.density + 0.5f);
            final int bottomPadding = (int) (45 * metrics.density + 0.5f);

            final MapArgs mapBase = this.mapView;
            if (mapBase != null)
            {
                mapView.fitBoundingBox(skBoundingBox, allocatedPadding, startPadding, bottomPadding, 150);
            }

        } else {
            // Non-balloon fragments route the chosen Poi to onRouteSelected, wrapped in a new
            // TravelGroup.
            onRouteSelected(new TravelGroup(AppUtils.isValidIndex(selectedIndex, items) ? (Poi) items.get(selectedIndex) : (Poi) items.get(0)), true);
        }
    }
}
