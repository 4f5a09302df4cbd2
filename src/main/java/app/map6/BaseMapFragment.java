/*
 * Provides the shared lifecycle for map fragments, generic over the concrete map view type, while
 * leaving layout, listeners and data loading to subclasses. onViewCreated runs the subclass hooks
 * and then navigateToFragment, which either hands map creation to a background CallbackDispatcher
 * or builds the view at once and calls attachMapView. attachMapView sets mapView and triggers
 * onMapReady plus a background MapTaskAdapter. initControllers subscribes five observers to
 * activity-scoped view-model sources, and onDestroy removes them again. onPause saves the map
 * center and zoom per screen class and main destination, and buildInitialPosition reads them back.
 * pendingTask holds a single prefetch future that is replaced, cancelled on camera moves and
 * cleared on destroy.
 */
package app.map6;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.camera.core.impl.BaseTask;
import androidx.fragment.app.FragmentActivity;

import com.zentatec.ngx.map.SKCoordinateRegion;
import com.zentatec.ngx.search.SKSearchResult;

import app.ui.bindings.ViewUpdateObserver;
import app.map.browse.GoogleMapBrowserFragment;
import app.database2.TravelDataHelper;
import app.database.TravelDatabase;
import app.dispatch.CallbackDispatcher;
import app.executor2.BackgroundExecutor;
import geo.GeoPoint;

import app.guide7.CityBounds;
import app.guide11.GuideViewModel;
import app.guide11.GuideViewModelFactory;
import io.grpc.okhttp.internal.f_2;
import app.viewmodel8.ItineraryViewModel;
import app.viewmodel8.ItineraryViewModelFactory;
import journal.JournalTask;
import app.map2.GoogleMapLocateFragment;
import app.location5.LocationBaseFragment;
import app.mapmarker.MapMarker;
import app.map.base.MapPosition;
import mapview.MapArgs;
import app.poi.model2.PoiViewModelProvider;
import app.locale.UserPrefs;
import app.routing.NavigationFragment;
import security.ValueEncoder;
import app.compat3.CategoryTabHelper;
import app.poi2.TravelGroup;
import travel.TripStatus;
import app.travel.util.TravelUtils;
import app.viewmodel4.TripViewModel;
import app.viewmodel4.TripViewModelFactory;
import app.trip.state.TripState;
import app.trip.state.TripStateProvider;
import app.util5.AppSettings;
import util.AppUtils;
import app.util5.EventReporter;
import util.MapUtils;
import viewmodel.base.ObservableViewModel;

import java.util.ArrayList;
import java.util.concurrent.Future;

public abstract class BaseMapFragment<LOAD_POI_DATA, MAP_VIEW extends MapArgs>
        extends LocationBaseFragment {

    /**
     * Stays null until attachMapView runs and again after onDestroy. Accessors check for null, but
     * updateLocationOnMap and enableLocationTracking assume the view is already attached.
     */
    public MAP_VIEW mapView;

    public GuideViewModelFactory guideTracker;

    public ItineraryViewModelFactory locationProvider;

    public PoiViewModelProvider sensorMonitor;

    public TripViewModelFactory connectivityMonitor;

    public TripStateProvider preferenceWatcher;

    /**
     * -1 marks no location time; onDestroy puts this value back.
     */
    public long lastLocationTime = -1;

    /**
     * Holds at most one outstanding prefetch. scheduleRefresh passes the old future to
     * replacePrefetch, and cancelPendingTask both cancels it and clears it.
     */
    public Future pendingTask = null;

    /**
     * Set in onViewCreated when the fragment comes back with saved state, so the map keeps the
     * position it restores instead of the computed one.
     */
    public boolean restoringState;

    /**
     * Each observer is built with this fragment and a fixed index. initControllers registers each
     * one with its own source and onDestroy unregisters it. The connectivity observer is a
     * ViewUpdateObserver with index 8.
     */
    public MapEventObserver locationListener = new MapEventObserver(this, 0);

    public MapEventObserver sensorListener = new MapEventObserver(this, 1);

    public ViewUpdateObserver connectivityListener = new ViewUpdateObserver(this, 8);

    public MapEventObserver settingsListener = new MapEventObserver(this, 2);

    public MapEventObserver miscListener = new MapEventObserver(this, 3);

    public MapEventObserver bannerListener = new MapEventObserver(this, 4);

    public abstract void setupViews();

    public abstract void setupListeners(View view);

    public abstract void onViewReady();

    public abstract void onMapReady();

    public abstract void onZoomChanged(float zoomLevel);

    public abstract MapArgs createMapView(View view);

    public abstract void notifyRouteUpdate(int gpsStatus, Location location,
                                           int speed, int altitude, String provider,
                                           boolean isLast, String accuracy, int activeFix,
                                           boolean hasLocation);

    public abstract String getScreenName();

    public abstract int getLayoutResId();

    public abstract void onResumeMap();

    public abstract Object loadPoiData();

    public abstract void applyLoadedData(Object data, boolean animate);

    public abstract void setMapStyle(int mapType);

    /**
     * The three mode checks test the runtime class, so they follow from which subclass is
     * instantiated. Only isPoiMode is a plain overridable default.
     */
    public boolean isRouteMode() {
        return this instanceof GoogleMapBrowserFragment;
    }

    public boolean isNavigationMode() {
        return this instanceof NavigationFragment;
    }

    public boolean isExtendedMode() {
        return this instanceof GoogleMapLocateFragment;
    }

    public boolean isPoiMode() {
        return false;
    }

    public void scheduleRefresh(boolean refreshPois) {
        // JournalTask mode 3 carries refreshPois. The returned future replaces the stored one, so
        // rapid calls keep only the latest tracked.
        pendingTask = BackgroundExecutor.replacePrefetch(new JournalTask(3, this, refreshPois), pendingTask);
    }

    public final void updateLocationOnMap(Location location, float zoom) {
        mapView.updateLocationOnMap(location, zoom);
    }

    public void onPoiSelected(MapMarker marker) {
    }

    public Object obtainMapView(View view) {
        return createMapView(view);
    }

    public void onCenterChanged(GeoPoint center) {
    }

    public void onLoadingChanged(boolean isLoading) {
    }

    public void onRouteSelected(TravelGroup route, boolean focus) {
    }

    public void onMapViewAttached(View view) {
    }

    public boolean shouldRefreshForType(int type, boolean withPois) {
        return false;
    }

    public boolean isMapLoadable() {
        return true;
    }

    public boolean canUpdateLocation() {
        return true;
    }

    public void onResetState() {
    }

    public void onPrepareData() {
    }

    public void onPreMapInit() {
    }

    public void onMapUpdated() {
    }

    public void onSearchResult(SKSearchResult result, boolean zoomToResult) {
    }

    public void onListUpdated(int status, ArrayList list) {
    }

    /** Hides the info balloon; the map subclasses override it, the base has none to hide. */
    public void hideBalloon() {
    }

    public void attachFragment(BaseMapFragment fragment, View viewId) {
        // Overridable hook; the base version only delegates to navigateToFragment.
        navigateToFragment(fragment, viewId);
    }

    public void attachMapView(MapArgs view, BaseMapFragment fragment) {
        // Unchecked cast to MAP_VIEW. The refresh then runs on the fragment argument, which may be
        // a different instance than this.
        mapView = (MAP_VIEW) view;
        fragment.refreshMapAsync();
    }

    public void refreshMapAsync() {
        // onMapReady runs synchronously on the calling thread before MapTaskAdapter mode 0 is
        // queued on the IO executor.
        onMapReady();
        BackgroundExecutor.runOnIo(new MapTaskAdapter(this, 0));
    }

    public void onMapRegionChangeStarted(SKCoordinateRegion region) {
        // Any camera move that starts drops the queued prefetch, so results for the old region are
        // not applied.
        cancelPendingTask();
    }

    public void applyMapDef(CityBounds guide, boolean moveToBounds,
                            boolean forceRecenter) {
        // Does nothing unless moveToBounds is set and a view is attached. The view always receives
        // true for its own move flag.
        if (moveToBounds && mapView != null) {
            mapView.applyMapDef(guide, true, forceRecenter);
        }
    }

    /**
     * Chooses the starting camera by precedence. A saved position inside the guide bounds comes
     * first, then a center passed in the arguments, then the guide center or bounds. In route mode
     * only the guide is filled in.
     */
    public MapState buildInitialPosition(MapArgs view) {
        CityBounds guide = view.getMapDef();
        if (guide == null) {
            guide = getDefaultMapDef();
        }
        MapState state = new MapState();
        state.guide = guide;
        if (isRouteMode()) {
            return state;
        }

        Class screen = getActivityClass();
        Context context = getContext();
        String activeDestinationId = AppUtils.getMainDestinationId(context);
        MapPosition prefsMapPosition = null;
        // A saved position is read only when a main destination exists and all three keys are
        // present. The defaults -500 and -1 lie outside real coordinates and zoom levels.
        if (!AppUtils.isBlank(activeDestinationId)) {
            String keyLatitude = AppUtils.latitudeKey(screen, activeDestinationId);
            String keyLongitude = AppUtils.longitudeKey(screen, activeDestinationId);
            String keyZoomLevel = AppUtils.zoomLevelKey(screen, activeDestinationId);
            BaseTask userPrefs = UserPrefs.getInstance(context);
            f_2 store = (f_2) userPrefs.a_3;
            if (((SharedPreferences) store.b).contains(keyLatitude)
                    && ((SharedPreferences) store.b).contains(keyLongitude)
                    && ((SharedPreferences) store.b).contains(keyZoomLevel)) {
                float latitude = userPrefs.getFloat(keyLatitude, -500.0f);
                float longitude = userPrefs.getFloat(keyLongitude, -500.0f);
                int zoomLevel = userPrefs.getInt(-1,keyZoomLevel);
                prefsMapPosition = new MapPosition(latitude,longitude,zoomLevel);
            }
        }

        if (guide != null && prefsMapPosition != null) {
            double latitude = prefsMapPosition.latitude;
            double longitude = prefsMapPosition.longitude;
            // The saved point is kept only if it is valid and inside the guide. A zoom of 0 or
            // less leaves the state's default zoom unchanged.
            if (TravelDataHelper.isValidCoordinate(latitude, longitude)
                    && guide.contains(latitude, longitude)) {
                state.source = new GeoPoint(prefsMapPosition.latitude,
                        prefsMapPosition.longitude);
                if (prefsMapPosition.zoomLevel > 0) {
                    state.zoomLevel = prefsMapPosition.zoomLevel;
                }
                return state;
            }
        }

        // -500 is the fallback when there are no arguments or no key. The argument center is used
        // only if both values form a valid coordinate, and it also sets ready.
        double centerLatitude = -500;
        Bundle arguments = getArguments();
        if (arguments != null) {
            centerLatitude = arguments.getDouble("center_latitude_key", -500);
        }
        double centerLongitude = -500;
        Bundle arguments1 = getArguments();
        if (arguments1 != null) {
            centerLongitude = arguments1.getDouble("center_longitude_key", -500);
        }
        if (TravelDataHelper.isValidCoordinate(centerLatitude, centerLongitude)) {
            state.source = new GeoPoint(centerLatitude,centerLongitude);
            state.ready = true;
            return state;
        }

        Context context1 = getContext();
        BaseTask userPref = this.preferences;
        String checkCurrentTab =
                CategoryTabHelper.getInstance(context1).buildInstallKey(CategoryTabHelper.category);
        // a saved position inside the guide bounds skips recentering on the guide
        boolean keepSavedPosition = false;
        if (!((f_2) userPref.a_3).A(checkCurrentTab, false, true)
                && !UserPrefs.getInstance(context1).getBoolean("RESET_GMAP", false)
                && prefsMapPosition != null) {
            double latitude = prefsMapPosition.latitude;
            double longitude = prefsMapPosition.longitude;
            if (TravelDataHelper.isValidCoordinate(latitude, longitude)
                    && guide != null && guide.contains(latitude, longitude)) {
                keepSavedPosition = true;
            }
        }

        // Without a saved position, a guide with a center triggers a recenter, and RESET_GMAP is
        // cleared so later calls do not force it again.
        if (!keepSavedPosition && guide != null) {
            GeoPoint center = guide.getCenter();
            if (center != null) {
                BaseTask userPrefs = this.preferences;
                String key = CategoryTabHelper.getInstance(context1)
                        .buildInstallKey(CategoryTabHelper.category);
                f_2 store = (f_2) userPrefs.a_3;
                if (store.d == null) {
                    store.d = ((SharedPreferences) store.b).edit();
                }
                String value = Boolean.FALSE.toString();
                store.O(key, value, true);
                UserPrefs.getInstance(context1).putBoolean("RESET_GMAP",false);

                // During an ongoing trip the camera starts at the guide center with a zoom
                // interpolated between minZoom and maxZoom. Otherwise the guide bounds are used,
                // active only when they span an area. For example, latitude 59.8 to 60.0 and
                // longitude 10.6 to 10.9 gives true, while equal minimum and maximum latitude
                // gives false.
                if (TripStatus.isOngoing(TripStatus.fromDatabase(TravelDatabase.getInstance(context1)))) {
                    state.source = center;
                    state.zoomLevel = MapUtils.interpolateZoom(guide.minZoom,guide.maxZoom);
                } else {
                    state.guide = guide;
                    state.active = guide.minLatitude < guide.maxLatitude
                            && guide.minLongitude < guide.maxLongitude;
                }
                return state;
            }
        }

        // Final fallback with the same bounds rule. With no guide, the state is returned with its
        // defaults.
        if (guide != null) {
            state.guide = guide;
            state.active = guide.minLatitude < guide.maxLatitude
                    && guide.minLongitude < guide.maxLongitude;
        }
        return state;
    }

    public void onPositionRestored(MapState state) {
    }

    public boolean isRestoringState() {
        return restoringState;
    }

    /**
     * True while the map view has no valid position of its own yet.
     */
    public boolean isFirstLaunch() {
        // A fragment with no attached view also counts as having no position yet.
        geo.MapPosition position = mapView != null ? mapView.getMapPosition() : null;
        return position == null || position.center == null
                || !TravelDataHelper.isValidCoordinate(position.center.latitude, position.center.longitude);
    }

    public Class getActivityClass() {
        // The runtime class scopes the saved-position keys, so each map subclass remembers its own
        // camera. Overriding this lets subclasses share keys.
        return getClass();
    }

    public CityBounds getDefaultMapDef() {
        AppSettings.getInstance(getContext());
        // The default guide is the one CityBounds.findCurrent picks from this fragment's database.
        return CityBounds.findCurrent(getDatabase());
    }

    public float getZoomLevel() {
        if (mapView == null) {
            // -1 signals that no view is attached, not a real zoom level.
            return -1;
        }
        return mapView.getZoomLevel();
    }

    public GeoPoint getCenterPoint() {
        if (mapView == null) {
            return null;
        }
        return mapView.getCenterPoint();
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot must be false for fragments, because the FragmentManager adds the returned
        // view to the container itself.
        return inflater.inflate(getLayoutResId(), container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Errors from destroying the map view are swallowed, so the observer cleanup below still
        // runs.
        try {
            if (mapView != null) {
                mapView.destroy();
                mapView = null;
            }
        } catch (Exception e) {
        }
        cancelPendingTask();
        lastLocationTime = -1;
        // Each observer is removed from its source's live data before the source and listener
        // fields are nulled. Nulling first would lose the reference that removeObserver needs.
        if (locationProvider != null) {
            locationProvider.liveData.removeObserver(locationListener);
            locationProvider = null;
        }
        locationListener = null;
        if (sensorMonitor != null) {
            sensorMonitor.liveData.removeObserver(sensorListener);
            sensorMonitor = null;
        }
        sensorListener = null;
        if (connectivityMonitor != null) {
            connectivityMonitor.liveData.removeObserver(connectivityListener);
            connectivityMonitor = null;
        }
        connectivityListener = null;
        if (preferenceWatcher != null) {
            preferenceWatcher.liveData.removeObserver(settingsListener);
            preferenceWatcher = null;
        }
        settingsListener = null;
        BackgroundExecutor.cancelFuture(pendingTask);
        pendingTask = null;
        miscListener = null;
        if (guideTracker != null) {
            guideTracker.liveData.removeObserver(bannerListener);
            guideTracker = null;
        }
        bannerListener = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing the view comes first. The camera is then saved only for a valid center and a
        // non-blank main destination, under the same three keys buildInitialPosition reads.
        if (mapView == null) {
            return;
        }
        mapView.pause();
        MapArgs mapView1 = mapView;
        Class screen = getActivityClass();
        Context context = getContext();
        geo.MapPosition mapPosition = mapView1.getMapPosition();
        if (mapPosition != null && mapPosition.center != null) {
            GeoPoint center = mapPosition.center;
            if (TravelDataHelper.isValidCoordinate(center.latitude, center.longitude)) {
                String activeDestinationId = AppUtils.getMainDestinationId(context);
                if (!AppUtils.isBlank(activeDestinationId)) {
                    String keyLatitude = AppUtils.latitudeKey(screen, activeDestinationId);
                    String keyLongitude = AppUtils.longitudeKey(screen, activeDestinationId);
                    String keyZoomLevel = AppUtils.zoomLevelKey(screen, activeDestinationId);
                    center.toString();
                    BaseTask userPrefs = UserPrefs.getInstance(context);
                    // Coordinates are stored as floats, so the restored center can differ slightly
                    // from the double values the view reported.
                    userPrefs.putFloat(keyLatitude, (float) center.latitude);
                    userPrefs.putFloat(keyLongitude, (float) center.longitude);
                    userPrefs.putInt(mapPosition.zoomLevel, keyZoomLevel);
                }
            }
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (mapView != null) {
            mapView.resume();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Set before any hook runs, so subclasses can call isRestoringState from setupListeners or
        // onViewReady.
        restoringState = savedInstanceState != null;
        onMapViewAttached(view);
        setupListeners(view);
        // Map loading starts after setupListeners and before onViewReady. Screen-view logging
        // happens last.
        attachFragment(this, view);
        onViewReady();
        String screenName = getScreenName();
        EventReporter.logActivityView(getContext(), screenName);
    }

    public void initialize() {
        initControllers();
    }

    public void enableLocationTracking() {
        // Requires an attached map view. It queues a refresh without POIs and then registers the
        // observers through initialize.
        mapView.setEnableMyLocation(true);
        mapView.resume();
        scheduleRefresh(false);
        initialize();
    }

    public void initControllers() {
        MapEventObserver locationListener = this.locationListener;
        FragmentActivity activity = getActivity();
        // Each source is obtained through TravelUtils.obtain with the activity and observed with
        // the activity as lifecycle owner. Observation therefore follows the activity, which is
        // why the references are kept for onDestroy to remove.
        ItineraryViewModelFactory itineraryFactory =
                TravelUtils.obtain(ItineraryViewModelFactory.class, activity);
        ((ItineraryViewModel) itineraryFactory.liveData).observe(activity, locationListener);
        locationProvider = itineraryFactory;
        // The sensor source registers sensorListener itself inside PoiViewModelProvider.obtain
        // instead of through a separate observe call.
        sensorMonitor = PoiViewModelProvider.obtain(sensorListener, getActivity());
        ViewUpdateObserver connectivityListener = this.connectivityListener;
        FragmentActivity activity1 = getActivity();
        TripViewModelFactory tripFactory =
                TravelUtils.obtain(TripViewModelFactory.class, activity1);
        TripViewModel tripViewModel = (TripViewModel) tripFactory.liveData;
        ObservableViewModel.checkNotNull(tripViewModel);
        tripViewModel.observe(activity1, connectivityListener);
        connectivityMonitor = tripFactory;
        MapEventObserver settingsListener = this.settingsListener;
        FragmentActivity activity2 = getActivity();
        TripStateProvider stateProvider =
                TravelUtils.obtain(TripStateProvider.class, activity2);
        TripState tripState = (TripState) stateProvider.liveData;
        ObservableViewModel.checkNotNull(tripState);
        tripState.observe(activity2, settingsListener);
        preferenceWatcher = stateProvider;
        AppSettings.getInstance(getContext());
        MapEventObserver bannerListener = this.bannerListener;
        FragmentActivity activity3 = getActivity();
        GuideViewModelFactory guideFactory =
                TravelUtils.obtain(GuideViewModelFactory.class, activity3);
        GuideViewModel guideViewModel = (GuideViewModel) guideFactory.liveData;
        ObservableViewModel.checkNotNull(guideViewModel);
        guideViewModel.observe(activity3, bannerListener);
        guideTracker = guideFactory;
    }

    @Override
    public void updateLocation(int type, Location location) {
        // The superclass always sees the update. The map is touched only while a view is attached
        // and the fragment is usable.
        super.updateLocation(type, location);
        if (mapView == null || TravelUtils.isFragmentUnavailable(this)) {
            return;
        }

        // Only types 2 and 738 mark the location as valid. Type 738 also moves the camera to a
        // zoom interpolated between the view's minimum and maximum, while type 2 keeps the current
        // zoom.
        boolean valid = type == 2 || type == 738;
        try {
            mapView.setMyLocation(location, valid);
            if (location != null && valid
                    && TravelDataHelper.isValidCoordinate(location.getLatitude(), location.getLongitude())) {
                if (type == 738) {
                    updateLocationOnMap(location, MapUtils.interpolateZoom(mapView.getZoomLevelMin(), mapView.getZoomLevelMax()));
                } else {
                    updateLocationOnMap(location, mapView.getZoomLevel());
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void updateHeading(float heading) {
        // The heading value is handed to onZoomChanged unchanged.
        onZoomChanged(heading);
    }

    public final void navigateToFragment(BaseMapFragment fragment, View viewId) {
        // If isMapLoadable is false, no map view is created or attached.
        if (!isMapLoadable()) {
            return;
        }
        // With canUpdateLocation true, which is the default, creation is delegated to
        // CallbackDispatcher mode 10 on the IO executor. Otherwise the view is obtained and
        // attached synchronously on the calling thread.
        if (fragment.canUpdateLocation()) {
            BackgroundExecutor.runOnIo(new CallbackDispatcher(this, fragment, viewId, 10));
            return;
        }
        Object instance = fragment.obtainMapView(viewId);
        attachMapView((MapArgs) instance, fragment);
    }

    public final void cancelPendingTask() {
        BackgroundExecutor.cancelFuture(pendingTask);
        pendingTask = null;
    }
}
