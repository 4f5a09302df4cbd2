/*
 * Shows a GPS-status icon on a map screen and blinks it while a location fix is awaited. Location
 * results come in through onLocationReceived and go to handleLocationUpdate. That method may store
 * mode 801 when the fix is missing or outside the current city bounds, then starts or stops the
 * blink timer, updates the icon and posts a MapMarker carrying the mode and location to the
 * activity-scoped PoiViewModelProvider. The mode is kept in UserPrefs under "GPS_MODE" through
 * saveGpsMode. Colours must be loaded in onCreate before onViewCreated, and onDestroy tears down
 * the timer, the location updates and the three permission flows.
 */
package com.velbevik.view.map.gps;

import android.content.Context;
import android.content.res.ColorStateList;
import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.alivetravel.app.R;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;

import app.location3.LocationUtils;

import app.location.callback.LocationCallbackWrapper;

import timer.LocationUpdateTimer;

import permission.location.LocationPermissionFlow;

import app.compat.ColorUtils;

import app.database.TravelDatabase;

import app.util5.AppSettings;

import app.location5.BaseDialogFragment;

import app.travel.util.TravelUtils;

import app.guide7.CityBounds;

import app.location4.LocationCache;

import app.locale.UserPrefs;

import app.database2.TravelDataHelper;

import app.trip.filter.ActionClickListener;

import app.gps.GpsWaitingTask;

import ui.ClickDispatcher;

import app.mapmarker.MapMarker;

import app.login.session.LocationRequestCallback;

import viewmodel.base.ObservableViewModel;

import app.poi.model2.PoiViewModelProvider;

public class WaitingGPSFragment extends BaseDialogFragment {

    public TextView statusTextView;
    /** While a fix is awaited, the status icon blinks between the active and inactive colour. */
    public LocationUpdateTimer locationUpdater = new LocationUpdateTimer(() -> {
        // Before onCreate loads the colours and after onDestroy clears the view and colours, a
        // timer tick does nothing.
        if (this.statusTextView != null && this.activeTextColor != null) {
            // The check compares references: getTextColors returns the list last set. If that is
            // the activeTextColor object, the icon switches to inactive; otherwise, whether
            // inactive or any other list, it switches to active.
            this.statusTextView.setTextColor(this.statusTextView.getTextColors() == this.activeTextColor ? getInactiveTextColor() : this.activeTextColor);
        }
    });

    public ColorStateList inactiveTextColor;
    public ColorStateList activeTextColor;
    public boolean gpsModeDefaulted;
    /**
     * The outer wrapper is the object that onDestroy and onLocationReceived pass when removing
     * location updates, so this same instance must be the one in use.
     */
    public LocationCallbackWrapper locationCallback = new LocationCallbackWrapper(new LocationCallbackWrapper(this, 4));
    
    /**
     * These are built in onViewCreated and passed together, with the dialog parameter, to the
     * static LocationPermissionFlow handlers in the button callbacks.
     */
    public LocationPermissionFlow primaryDialog;
    public LocationPermissionFlow secondaryDialog;
    public LocationPermissionFlow tertiaryDialog;

    public WaitingGPSFragment() {
        super();
    }

    /**
     * Returns null until onCreate runs and again after onDestroy, so callers check for null before
     * applying it.
     */
    public ColorStateList getInactiveTextColor() {
        return inactiveTextColor;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Both lists are loaded here so they already exist when onViewCreated calls
        // updateStatusText.
        inactiveTextColor = ColorUtils.getColorStateList(getContext(), R.drawable._txt_icon_dark_gray_color);
        activeTextColor = ColorUtils.getColorStateList(getContext(), R.drawable._txt_icon_blue_color);
    }

    /**
     * Subclasses override this to swap the layout; onCreateView inflates whatever this returns.
     */
    public int getLayoutResId() {
        return R.layout.gps_waiting_navigation_on_map;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(getLayoutResId(), container, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final Context context = getContext();

        // The click listener is set on this view without a null check, so the layout must contain
        // this id.
        statusTextView = view.findViewById(R.id.centerInUserPositionIV);
        View centerButton = view.findViewById(R.id.focusOnMapBtn);

        if (centerButton != null) {
            centerButton.setVisibility(View.VISIBLE);
            centerButton.setOnClickListener(new ActionClickListener(this, context, 5));
        }
        statusTextView.setOnClickListener(new ClickDispatcher(this, 16));

        // The three flows differ only in their request value (32, 42, 52) and in the
        // GpsWaitingTask index (0, 1, 2).
        primaryDialog = new LocationPermissionFlow(32, 2460000, false, new GpsWaitingTask(this, 0), this);
        secondaryDialog = new LocationPermissionFlow(42, 2460000, false, new GpsWaitingTask(this, 1), this);
        tertiaryDialog = new LocationPermissionFlow(52, 2460000, false, new GpsWaitingTask(this, 2), this);

        // 739 is the fallback when no mode is stored; the icon colour and text are applied from it
        // right away.
        Integer settedMode = UserPrefs.getInstance(getContext()).getInt(739, "GPS_MODE");
        updateStatusText(settedMode);
        // If the cache already holds a recent location, the icon does not blink.
        if (LocationCache.instance.getRecentLocation() != null) {
            toggleLocationUpdates(false);
        }
        // The stored mode is read again; the flag is cleared only when a stored value differs from
        // the 739 fallback.
        final Integer i = UserPrefs.getInstance(getContext()).getInt(739, "GPS_MODE");
        if (i != 739) {
            gpsModeDefaulted = false;
        }
    }

    /**
     * Persists the mode first, then refreshes the icon. For example, 801 stores 801 and gets the
     * inactive colour with the text shared by modes 801, 2 and 738.
     */
    public final void saveGpsMode(int value) {
        UserPrefs.getInstance(getContext()).putInt(value, "GPS_MODE");
        updateStatusText(value);
    }

    /**
     * When true, handleLocationUpdate skips the city-bounds check and onLocationOutOfBound shows
     * no dialog.
     */
    public final boolean isLocationDisabled() {
        return AppSettings.isFeatureEnabled(getContext()) || isPreviewMode();
    }

    public final void handleLocationUpdate(final int locationMode, final Location location) {

        try {
            // Returns early when the fragment can no longer be used, before any preference or view
            // is touched.
            if (TravelUtils.isFragmentUnavailable(this)) return;
            final boolean locationDisabled = isLocationDisabled();

            // This starts as true, so if the bounds lookup throws or finds no CityBounds, the
            // stored mode is left unchanged.
            boolean stillInCity = true;
            if (!locationDisabled) {
                // Check inside area; a missing location counts as outside
                TravelDatabase settingsDb = getSettingsHelper();
                try {
                    if (location != null) {
                        final CityBounds cityBounds = CityBounds.findCurrent(settingsDb);
                        if (cityBounds != null && !cityBounds.containsLocation(location)) {
                            stillInCity = false;
                        }
                    }
                    else {
                        // A null location counts as having left the city.
                        stillInCity = false;
                    }
                }
                catch (Exception e) {
                }

                if (!stillInCity) {
                    // Only the stored mode becomes 801. The icon below still follows locationMode,
                    // so a call with mode 2 stores 801 but shows the active colour.
                    saveGpsMode(801);
                }
            }

            // The icon blinks only while no location is known and the mode is 801, 2 or 738. With
            // mode 2 and a null location it starts; with mode 2 and a location it stops.
            final boolean haveActive = (location == null)
                    && (locationMode == 801
                    || locationMode == 2
                    || locationMode == 738);
            toggleLocationUpdates(haveActive);
            updateStatusText(locationMode);

            // The marker with index 31 carries the mode and location inside a
            // LocationRequestCallback and is posted to the activity-scoped model, so observers of
            // that model receive it.
            ObservableViewModel activeMain = (PoiViewModelProvider) TravelUtils.getActivityViewModel(PoiViewModelProvider.class, getActivity());
            final MapMarker st = new MapMarker(10);

            final LocationRequestCallback locationReq = new LocationRequestCallback();
            locationReq.value = locationMode;
            locationReq.target = location;

            st.icon = locationReq;
            st.index = 31;
            activeMain.setValue(st);
        }
        catch (Exception e) {
        }
    }

    public final void updateStatusText(final int mode) {
        // Only mode 2 gets the active colour. Modes 801 and 738 share mode 2's text but use the
        // inactive colour.
        ColorStateList color = (mode == 2) ? activeTextColor : getInactiveTextColor();
        if (statusTextView != null && color != null) {
            statusTextView.setTextColor(color);
        }

        if (mode == 801 || mode == 2 || mode == 738) {
            if (statusTextView != null) {
                statusTextView.setText("È");
            }
        }
        else {
            // Every other mode gets the alternate text and also stops the blink timer, so blinking
            // can last only for 801, 2 and 738.
            if (statusTextView != null) {
                statusTextView.setText("Í");
            }
            this.toggleLocationUpdates(false);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Nulling the timer turns toggleLocationUpdates into a no-op for any late callback.
        if (locationUpdater != null) {
            locationUpdater.stop();
            locationUpdater = null;
        }
        statusTextView = null;
        inactiveTextColor = null;
        activeTextColor = null;

        // The callback is captured before the field is cleared; updates are removed from the fused
        // provider only when an activity is still available.
        final LocationCallbackWrapper locationCallbackTemp = locationCallback;
        final FragmentActivity activity = TravelUtils.getFragmentActivity(getActivity());
        if (activity != null) {
            final FusedLocationProviderClient locationClient = LocationServices.getFusedLocationProviderClient(activity);
            locationClient.removeLocationUpdates(locationCallbackTemp);
        }

        locationCallback = null;

        // Each flow releases its launchers before its reference is dropped.
        LocationPermissionFlow.releaseLaunchers(primaryDialog);
        primaryDialog = null;

        LocationPermissionFlow.releaseLaunchers(secondaryDialog);
        secondaryDialog = null;

        LocationPermissionFlow.releaseLaunchers(tertiaryDialog);
        tertiaryDialog = null;
    }

    public final void toggleLocationUpdates(boolean enable) {
        // After onDestroy has nulled the timer, this does nothing.
        if (locationUpdater == null) return;
        if (enable) {
            locationUpdater.start();
        }
        else {
            locationUpdater.stop();
        }
    }

    @Override
    public final void onNeutralBtnClick(final int dialogParam, final String dialogMessage, final Object result) {
        // A neutral click is treated as a denial and handed to all three flows.
        LocationPermissionFlow.handleDenied(dialogParam, this, primaryDialog, secondaryDialog, tertiaryDialog);
    }

    @Override
    public final void onPositiveBtnClick(final int dialogParam, final String dialogMessage, final Object result) {
        super.onPositiveBtnClick(dialogParam, dialogMessage, result);
        // This runs after the base dialog handling in super.
        LocationPermissionFlow.handleAnyResult(dialogParam, this, primaryDialog, secondaryDialog, tertiaryDialog);
    }

    @Override
    public final void onNegativeBtnClick(final int dialogParam, final String dialogMessage, final Object result) {
        super.onNegativeBtnClick(dialogParam, dialogMessage, result);
        // As with a positive click, the base handling runs first.
        LocationPermissionFlow.handleResult(dialogParam, this, primaryDialog, secondaryDialog, tertiaryDialog);
    }

    @Override
    public final void onLocationReceived(final int dialogParam, final Location location) {
        // Parameter 729 only stops location updates. Every other value goes to
        // handleLocationUpdate and is used as the GPS mode.
        if (dialogParam == 729) {
            LocationUtils.removeUpdatesQuietly(locationCallback, getContext());
            return;
        }

        handleLocationUpdate(dialogParam, location);
    }

    @Override
    public final void onLocationOutOfBound(final int dialogParam, final Location location) {
        // Mode 801 is stored whether or not location is disabled. The not-arrived dialog appears
        // only when it is enabled and the parameter is 801, 738 or 729.
        saveGpsMode(801);
        final boolean locationDisabled = isLocationDisabled();
        if (!locationDisabled
                && (dialogParam == 801 || dialogParam == 738 || dialogParam == 729)) {
            TravelDataHelper.showNotArrivedDialog(getActivity());
        }
    }

    @Override
    public final void onDialogDismiss(final int dialogParam) {
    }

}
