/*
 * Shows a dialog that offers ways to start a route to currentRoutePoint: from the device's
 * location, from the previously visited point, from the accommodation, or from a spot picked on a
 * map. show4 packs its arguments into a Bundle, and onCreate unpacks them into fields.
 * onViewCreated then adds the child fragments, wires the buttons and starts observing the view
 * model. Each route button follows one of two paths. If the feature flag is off and routeChecker
 * contains both ends, it saves in-app route settings and dismisses; otherwise it opens an external
 * directions link. Location callbacks, keyed by request id, either update the current-location
 * button or start a route from the received fix.
 */
package app.route2;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.alivetravel.app.R;
import com.velbevik.view.component.OnClickWhenDisableButton;
import com.velbevik.view.map.gps.WaitingGPSFragment;
import com.velbevik.view.map.locate.LocateMapActivity;
import com.velbevik.workers.BaseWorker;
import com.velbevik.workers.app.DownloadWorker;

import app.guide7.CityBounds;

import app.dialog2.CallbackDialog;
import app.dialog2.LocationFragment;

import androidx.activity.result.ActivityResultLauncher;

import app.executor2.BackgroundExecutor;

import geo.GeoPoint;

import app.gps.NavigationWaitingGpsFragment;

import app.guide.action.NavigationHelper;

import app.compat.ColorUtils;


import app.location4.LocationCache;

import app.database2.TravelDataHelper;

import permission.location.DialogOptions;
import permission.location.LocationPermissionFlow;

import app.poi2.Poi;

import app.locale.UserPrefs;

import rides.ExternalApps;

import appmodel.ApplicationViewModel;
import appmodel.ViewModelFactory;

import itinerary.model.LocationRequestOrigin;
import itinerary.model.MapMode;

import app.reminder.NotificationScheduleTask;

import transport.RouteModeListener;
import transport.TransportModeFragment;

import app.travel.util.TravelUtils;

import ui.AppUtils;

import app.util5.AppSettings;
import utils.MapUtils;
import utils.StringUtils;

public class RouteUserDialog extends LocationFragment implements RouteModeListener, View.OnClickListener {
    /**
     * Bundle keys written by show4 and read back in onCreate. A key changed on only one side
     * silently falls back to the default in onCreate.
     */
    private static final String PREVIOUS_LOCATION_ID_KEY = "previous_location_id", END_LOCATION_ID_KEY = "end_location_id";
    private static final String MODE_KEY = "MODE_KEY";
    private static final String SHOW_PREVIOUS_LOC_BUTTON = "show_previous_btn";
    private static final String SHOW_ACCO_LOC_BUTTON = "show_acco_btn";
    private static final String PREVIOUS_LOCATION_LAT = "visitPreviousLatitude", PREVIOUS_LOCATION_LNG = "visitPreviousLongitude", PREVIOUS_SYMBOL_KEY = "previousSymbol";
    public boolean showAccommodationButton;
    public OnClickWhenDisableButton currentLocationButton;
    public TextView previousInfoText;

    /**
     * Built in onCreate from the passed coordinates, which default to -1 and -1 when absent.
     */
    public GeoPoint visitPrevious;
    public int previousLocationId;
    public String previousSymbol;

    public int endLocationId;
    public ViewModelFactory routeViewModel;
    public int mode;

    public Poi currentRoutePoint, accommodationPoint;
    public WaitingGPSFragment gpsFragment;

    /**
     * When null, every route button takes the external-link path, because each in-app check
     * requires it to be non-null.
     */
    public CityBounds routeChecker;
    public LocationPermissionFlow gpsRequest;
    public View previousPoiButton, yourAccoButton, yourAccommodationRow;
    public ActivityResultLauncher resultListener;
    public boolean previousEnabled;

    /**
     * Created with this dialog. onViewCreated registers it against the view model, and onDestroy
     * passes it to routeViewModel.observe before nulling it.
     */
    public SwitchingObserver locationListener = new SwitchingObserver(this, 1);

    /**
     * Returns without showing anything if the activity is unavailable. If BaseWorker reports
     * active DownloadWorker work under id 2020, it shows a long toast and returns instead.
     */
    public static void show4(int mode, int endLocationId, int previousID,
                             double previousLat, double previousLng, String previousSymbol,
                             boolean showAccoButton, boolean showPreviousButton,
                             FragmentManager manager, FragmentActivity activity) {
        if (TravelUtils.isActivityUnavailable(activity)) {
            return;
        }
        Context context = activity.getApplicationContext();
        if (BaseWorker.hasActiveWork(2020, context, DownloadWorker.class)){
            AppUtils.showToastRes(R.string.Downloading_data, activity, Toast.LENGTH_LONG);
            return;
        }
        // Removes the fragment under the class-name tag, the same tag used by show below, before
        // the new instance is created.
        CallbackDialog.removeFragment(manager, RouteUserDialog.class.getName());
        RouteUserDialog fragment = new RouteUserDialog();
        Bundle bundle = new Bundle();
        bundle.putBoolean(SHOW_ACCO_LOC_BUTTON, showAccoButton);
        bundle.putBoolean(SHOW_PREVIOUS_LOC_BUTTON, showPreviousButton);
        bundle.putInt(END_LOCATION_ID_KEY, endLocationId);
        bundle.putInt(PREVIOUS_LOCATION_ID_KEY, previousID);
        bundle.putString(PREVIOUS_SYMBOL_KEY, previousSymbol);
        bundle.putDouble(PREVIOUS_LOCATION_LAT, previousLat);
        bundle.putDouble(PREVIOUS_LOCATION_LNG, previousLng);
        bundle.putInt(MODE_KEY, mode);
        fragment.setArguments(bundle);
        fragment.show(manager, RouteUserDialog.class.getName());
    }

    @Override
    public final void onClick(View view) {
        // Dispatches on the clicked view's id. Any exception from a handler is caught and ignored,
        // so a failed action just leaves the dialog open.
        try {
            int id = view.getId();
            if (id == R.id.currentLocationBtn) {
                // The in-app permission flow runs only when the feature flag is off, routeChecker
                // exists, and both the route point and the most recent cached location lie inside
                // it. Otherwise an external route link with null origin is opened.
                if (!AppSettings.isFeatureEnabled(getContext()) && routeChecker != null && //
                        routeChecker.containsPoint(currentRoutePoint) && //
                        routeChecker.containsLocation(LocationCache.instance.getRecentLocation())) {
                    LocationPermissionFlow.resumeFlow(gpsRequest, this);
                } else {
                    NavigationHelper.openLinkExternally(getActivity(), TravelDataHelper.buildRouteUrl(null, currentRoutePoint, null));
                }
            } else if (id == R.id.locateOnMapTR) {
                openLocateMap();
            } else if (id == R.id.previousPoiBtn) {
                openPreviousPoiRoute();
            } else if (id == R.id.yourAccoBtn) {
                openAccommodationRoute();
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    public final void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        Bundle arguments = getArguments();
        // With no arguments, the fields keep their Java defaults: 0, false and null.
        if (arguments != null) {
            previousLocationId = arguments.getInt(PREVIOUS_LOCATION_ID_KEY, -1);
            boolean showPrevious = arguments.getBoolean(SHOW_PREVIOUS_LOC_BUTTON, false);
            previousSymbol = arguments.getString(PREVIOUS_SYMBOL_KEY);
            double previousLat = arguments.getDouble(PREVIOUS_LOCATION_LAT, -1.);
            double previousLng = arguments.getDouble(PREVIOUS_LOCATION_LNG, -1.);
            visitPrevious = new GeoPoint(previousLat, previousLng);
            // For example, showPrevious true, id 12 and a valid point enable it. A missing id
            // defaults to -1, which fails the id > 0 test and disables the previous-point row.
            previousEnabled = showPrevious && previousLocationId > 0 && visitPrevious.isValid();
            endLocationId = arguments.getInt(END_LOCATION_ID_KEY, -1);
            showAccommodationButton = arguments.getBoolean(SHOW_ACCO_LOC_BUTTON, false);
            mode = arguments.getInt(MODE_KEY, -1);
        }
    }

    @Nullable
    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_route_user_dialog, container, false);
    }

    @Override
    public final void onDestroy() {
        // Fields are cleared after super.onDestroy so that no view or point outlives the dialog.
        super.onDestroy();
        this.routeChecker = null;
        this.currentLocationButton = null;
        this.previousPoiButton = null;
        this.gpsFragment = null;
        this.visitPrevious = null;
        this.currentRoutePoint = null;
        this.accommodationPoint = null;
        // The launchers are released before gpsRequest is nulled, because the call needs that
        // object.
        LocationPermissionFlow.releaseLaunchers(this.gpsRequest);
        this.gpsRequest = null;
        // routeViewModel is only set in onViewCreated, so it is still null if the view was never
        // created.
        if (this.routeViewModel != null) {
            this.routeViewModel.observe(this.locationListener);
        }
        this.routeViewModel = null;
        this.locationListener = null;
        this.yourAccoButton = null;
        this.yourAccommodationRow = null;
        this.previousInfoText = null;
    }

    @Override
    public final void onDialogDismiss(int id) {
    }

    @Override
    public final void onLocationOutOfBound(int id, final Location location) {
        // For request 732, it stores 739 under GPS_MODE and falls back to an external route link,
        // since the fix cannot be used in-app.
        if (id == 732) {
            UserPrefs.getInstance(getContext()).putInt(739, "GPS_MODE");
            NavigationHelper.openLinkExternally(getActivity(), TravelDataHelper.buildRouteUrl(null, this.currentRoutePoint, null));
        } else if (id == 731) {
            // For request 731, the button is updated but painted light grey.
            updateCurrentLocationButton(location, false);
        }
    }

    @Override
    public final void onLocationReceived(int id, final Location location) {
        // For request 732, it stores 2 under GPS_MODE, dismisses, and saves an in-app route that
        // starts at the received fix and ends at endLocationId.
        if (id == 732) {
            UserPrefs.getInstance(getContext()).putInt(2, "GPS_MODE");
            this.dismiss();
            NavigationHelper.saveRouteSettings(endLocationId, true, -1, new GeoPoint(location),
                    MapMode.ROUTE, getActivity());
        } else if (id == 731) {
            // For request 731, the button is updated and painted dark grey.
            updateCurrentLocationButton(location, true);
        }
    }


    @Override
    public final void onLocationWaitingEnd(int id) {
        // Waiting callbacks act only for request 732. Both rely on currentLocationButton and
        // gpsFragment, which onViewCreated sets.
        if (id == 732) {
            currentLocationButton.setEnabled(true);
            gpsFragment.toggleLocationUpdates(false);
        }
    }

    @Override
    public final void onLocationWaitingStart(int id) {
        if (id == 732) {
            // The button stays disabled while the GPS fragment is receiving updates, so the
            // request cannot be started twice.
            currentLocationButton.setEnabled(false);
            gpsFragment.toggleLocationUpdates(true);
        }
    }

    @Override
    public final void onNegativeBtnClick(int id, String alertClickType, Object info) {
        super.onNegativeBtnClick(id, alertClickType, info);
        // Each alert button result is handed to the permission flow after the base handling.
        // Negative goes to handleResult, neutral to handleDenied and positive to handleAnyResult.
        LocationPermissionFlow.handleResult(id, this, this.gpsRequest);
    }

    @Override
    public final void onNeutralBtnClick(int id, String alertClickType, Object info) {
        super.onNeutralBtnClick(id, alertClickType, info);
        LocationPermissionFlow.handleDenied(id, this, this.gpsRequest);
    }

    @Override
    public final void onPositiveBtnClick(int id, String alertClickType, Object info) {
        super.onPositiveBtnClick(id, alertClickType, info);
        LocationPermissionFlow.handleAnyResult(id, this, this.gpsRequest);
    }

    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle bundle) {
        super.onViewCreated(view, bundle);
        // Child fragments are looked up by tag before adding. After recreation, the child manager
        // may already hold restored copies, and adding again would duplicate them.
        FragmentManager manager = getChildFragmentManager();
        if (manager.findFragmentByTag("route_mode_container") == null) {
            Fragment fragment = new TransportModeFragment();
            androidx.fragment.app.FragmentTransaction fragmentTransaction = manager.beginTransaction();
            fragmentTransaction.add(R.id.routeModeContainer, fragment, "route_mode_container");
            fragmentTransaction.commit();
        }
        // An already attached waiting-GPS fragment is reused. A new NavigationWaitingGpsFragment
        // is added only when none exists.
        if (gpsFragment == null) {
            gpsFragment = (WaitingGPSFragment) manager.findFragmentByTag("gps_container");
            if (gpsFragment == null) {
                gpsFragment = new NavigationWaitingGpsFragment();
                androidx.fragment.app.FragmentTransaction fragmentTransaction = manager.beginTransaction();
                fragmentTransaction.add(R.id.gpsContainer, gpsFragment, "gps_container");
                fragmentTransaction.commit();
            }
        }
        this.currentLocationButton = view.findViewById(R.id.currentLocationBtn);
        this.previousInfoText = view.findViewById(R.id.previousITV);
        yourAccoButton = view.findViewById(R.id.yourAccoBtn);
        yourAccoButton.setOnClickListener(this);
        yourAccommodationRow = view.findViewById(R.id.yourAccommodationTR);
        // The accommodation row starts hidden.
        yourAccommodationRow.setVisibility(View.GONE);
        currentLocationButton.setOnClickListener(this);
        // Starts disabled; updateCurrentLocationButton enables it once the feature flag is on or a
        // location arrives.
        currentLocationButton.setEnabled(false);
        // Taps while the button is disabled go to OnClickWhenDisableButton's listener. This
        // instance reaches it through a RouteDialogCallback.
        currentLocationButton.setOnClickWhenEnabledListener(new RouteDialogCallback(this));

        view.findViewById(R.id.locateOnMapTR).setOnClickListener(this);
        previousPoiButton = view.findViewById(R.id.previousPoiBtn);
        previousPoiButton.setOnClickListener(this);
        // The previous-point button, its row and its separator follow previousEnabled as computed
        // in onCreate.
        previousPoiButton.setEnabled(this.previousEnabled);
        view.findViewById(R.id.previousTR).setVisibility(this.previousEnabled ? View.VISIBLE : View.GONE);
        view.findViewById(R.id.tableRow5Sep).setVisibility(this.previousEnabled ? View.VISIBLE : View.GONE);

        // Registered here so that openLocateMap can launch the map screen and receive its result.
        this.resultListener = TravelUtils.registerContractLauncher4(new RouteDialogCallback(this), this);

        // Resumes the permission flow held in the inherited locationHelper.
        LocationPermissionFlow.resumeFlow(this.locationHelper, this);

        final SwitchingObserver locationCallback = this.locationListener;
        final int endId = endLocationId;
        final boolean showAccommodation = this.showAccommodationButton;
        ViewModelFactory factory = TravelUtils.getFragmentViewModel(ViewModelFactory.class, this);

        // Only the model from getLiveData(true) is observed. The factory is kept so onDestroy can
        // remove that observer.
        ApplicationViewModel viewModel = (ApplicationViewModel) factory.getLiveData(true);
        // Observation is bound to this fragment as lifecycle owner.
        viewModel.observe(this, locationCallback);

        this.routeViewModel = factory;

        // The second live data, from getLiveData(false), is not observed. It is passed to a
        // background NotificationScheduleTask along with the end id and the accommodation flag.
        viewModel = (ApplicationViewModel) factory.getLiveData(false);
        BackgroundExecutor.execute(new NotificationScheduleTask(endId, 1, viewModel, showAccommodation));
    }

    @Override
    public final DialogOptions createLocationConfig() {
        // Location options for this dialog's own flow use ScheduledActionTask with 1, while
        // requestLocation builds gpsRequest with 0.
        return new ScheduledActionTask(this, 1);
    }

    @Override
    public final void requestLocation() {
        super.requestLocation();
        // Accuracy grows by 10 on every call before gpsRequest is rebuilt. For example, 100
        // becomes 110, and a second call makes it 120.
        this.accuracy += 10;
        // Each call replaces gpsRequest with a new flow built from the raised accuracy.
        this.gpsRequest = new LocationPermissionFlow(this.accuracy, 2460000, false, //
                new ScheduledActionTask(this, 0), this);
    }

    @Override
    public final void onRouteModeChanged(int mode) {
        // Only route mode 4 acts. It needs a non-empty code read through decryptResource and a
        // current route point, and otherwise does nothing.
        if (mode == 4) {
            final String code = StringUtils.decryptResource(R.string.ua_sk, R.string.ua_em, R.string.ua_ss, this.getContext());
            if (!StringUtils.isEmptySequence(code) && this.currentRoutePoint != null) {
                // Opens an external ride app at the route point with the point's name, or an empty
                // string when the name is null.
                ExternalApps.openUberApp(this.currentRoutePoint.getLatLng(), "", code,
                        StringUtils.stringOrDefault(this.currentRoutePoint.name, ""), getActivity());
            }
        }
    }

    public final void openAccommodationRoute() {
        // The in-app path requires the feature flag off and both the accommodation and the route
        // point inside routeChecker.
        if (!AppSettings.isFeatureEnabled(getContext()) && routeChecker != null && //
                routeChecker.containsPoint(accommodationPoint) && //
                routeChecker.containsPoint(currentRoutePoint)) {
            // Dismisses first, then saves a route that starts at the accommodation's poiId2 and
            // point and ends at endLocationId.
            dismiss();
            NavigationHelper.saveRouteSettings(endLocationId, false,//
                    accommodationPoint.poiId2, accommodationPoint, MapMode.ROUTE, getActivity());
        } else {
            FragmentActivity activity = getActivity();
            // Otherwise it opens directions from the accommodation to the route point as an
            // external link.
            NavigationHelper.openLinkExternally(activity, TravelDataHelper.buildDirectionsUrl(accommodationPoint,
                    currentRoutePoint, activity.getApplicationContext()));
        }
    }

    public final void openPreviousPoiRoute() {
        // Ids below 1 mean there is no previous point, so nothing happens.
        if (previousLocationId < 1) {
            return;
        }
        if (!AppSettings.isFeatureEnabled(getContext()) && routeChecker != null && //
                routeChecker.containsPoint(visitPrevious) && //
                routeChecker.containsPoint(currentRoutePoint)) {
            // Unlike openAccommodationRoute, this saves the settings before dismissing.
            NavigationHelper.saveRouteSettings(endLocationId, false,
                    previousLocationId, visitPrevious, MapMode.ROUTE, getActivity());
            this.dismiss();
        } else {
            FragmentActivity activity = getActivity();
            NavigationHelper.openLinkExternally(activity, TravelDataHelper.buildDirectionsUrl(visitPrevious,
                    currentRoutePoint, activity.getApplicationContext()));
        }
    }

    public final void openLocateMap() {
        final double latitude = this.currentRoutePoint.latitude, longitude = this.currentRoutePoint.longitude;
        // The zoom is interpolated between routeChecker's bounds and truncated to an int.
        final int zoom = (int) MapUtils.interpolateZoom(this.routeChecker.minZoom, this.routeChecker.maxZoom);
        final int poiId = this.currentRoutePoint.poiId2;
        final int cityId = this.routeChecker.cityId;

        // Mode 543 opens the map for POI detail, and any other mode opens it for the trip.
        LocationRequestOrigin locateOrigin = this.mode == 543 ? //
                LocationRequestOrigin.FOR_ROUTE_POI_DETAIL : LocationRequestOrigin.FOR_ROUTE_TRIP;
        final boolean forceOnline;

        final ActivityResultLauncher locateListener = this.resultListener;
        Fragment listenerFragment = this.getParentFragment();
        FragmentActivity launchActivity = this.getActivity();
        // forceOnline is true when the feature flag is on. When online, it is true if routeChecker
        // is null or the route point lies outside it; when offline, it is false. Example: online
        // with the point outside gives true.
        if (AppSettings.isFeatureEnabled(getContext())) {
            forceOnline = true;
        } else if (AppUtils.hasInternetConnection(getContext())) {
            forceOnline = routeChecker == null || !routeChecker.containsPoint(currentRoutePoint);
        } else {
            forceOnline = false;
        }

        // Nothing launches if the activity is destroyed.
        if (!TravelUtils.isActivityDestroyed(launchActivity)) {
            if (listenerFragment != null) {
                // When nested, the parent fragment's activity is used instead.
                launchActivity = listenerFragment.getActivity();
            }
            Context applicationContext = launchActivity.getApplicationContext();
            // The end POI id is stored before launching the map screen.
            UserPrefs.setEndPoiId(poiId, applicationContext);
            Intent intent = new Intent(launchActivity, LocateMapActivity.class);
            Bundle mapArgs = util.AppUtils.createMapArgs(latitude, longitude, zoom, locateOrigin);
            mapArgs.putInt("CITY_ID", cityId);
            mapArgs.putBoolean("forceOnline", forceOnline);
            // The result returns through the launcher registered in onViewCreated.
            TravelUtils.launchIntent(intent.putExtras(mapArgs), locateListener);
        }
    }

    public final void updateCurrentLocationButton(Location location, boolean setColorByLocation) {
        // Enabled when the feature flag is on or a location exists, so a null location disables it
        // only while the flag is off.
        currentLocationButton.setEnabled(AppSettings.isFeatureEnabled(getContext()) || location != null);
        // Dark grey marks a location received for request 731, and light grey marks one out of
        // bounds.
        @ColorInt
        int color = setColorByLocation ?
                ColorUtils.getColor(getContext(), R.color.darkGreyColor) :
                ColorUtils.getColor(getContext(), R.color.lightGreyColor);
        currentLocationButton.setTextColor(color);
    }

}
