/*
 * Routes location updates to one of several screens, chosen by kind. Kind 0 holds another
 * LocationCallback through a SoftReference and forwards both callbacks while it is still
 * reachable. The other kinds handle only results. Kinds 1 to 3 skip updates the screen can't use
 * and test the newest fix with LocationUtils.isMovedFar against the screen's previous location;
 * only then do they store a non-null fix in the shared LocationCache and notify the screen. The
 * default kind does the same without the distance check.
 */
package app.location.callback;

import app.guide.TypedTask;

import android.location.Location;

import com.google.android.gms.location.LocationAvailability;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationResult;
import com.velbevik.ar.BaseAugmentedActivity;
import com.velbevik.view.map.gps.WaitingGPSFragment;

import app.browse.DravoLiaBaseFragment;
import app.executor2.BackgroundExecutor;
import app.location3.LocationUtils;
import app.location4.LocationCache;
import app.locale.UserPrefs;
import app.poi5.NearbyPoiListFragment;
import app.travel.util.TravelUtils;
import viewmodel2.ApplicationViewModel;
import viewmodel2.ApplicationViewModelFactory;

import java.lang.ref.SoftReference;

public final class LocationCallbackWrapper extends LocationCallback {
    /**
     * 0 selects the SoftReference forwarding mode; any value outside 0 to 3 selects the
     * WaitingGPSFragment branch.
     */
    public final int kind;
    public final Object target;

    public LocationCallbackWrapper(LocationCallback locationCallback) {
        this.kind = 0;
        // The soft reference lets the wrapped callback be collected under memory pressure; after
        // that, updates reach only the superclass.
        this.target = new SoftReference(locationCallback);
    }

    /**
     * kind must match target: 1 DravoLiaBaseFragment, 2 NearbyPoiListFragment, 3
     * BaseAugmentedActivity, any other WaitingGPSFragment; a mismatch fails with
     * ClassCastException on the first update.
     */
    public LocationCallbackWrapper(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public void onLocationAvailability(LocationAvailability locationAvailability) {
        switch (this.kind) {
            case 0:
                super.onLocationAvailability(locationAvailability);
                SoftReference softReference = (SoftReference) this.target;
                if (softReference.get() != null) {
                    ((LocationCallback) softReference.get()).onLocationAvailability(locationAvailability);
                    return;
                }
                return;
            // Availability changes reach a target only in kind 0; other kinds get just the base
            // LocationCallback behaviour.
            default:
                super.onLocationAvailability(locationAvailability);
                return;
        }
    }

    @Override
    public final void onLocationResult(LocationResult locationResult) {
        switch (this.kind) {
            case 0:
                super.onLocationResult(locationResult);
                SoftReference softReference = (SoftReference) this.target;
                if (softReference.get() != null) {
                    ((LocationCallback) softReference.get()).onLocationResult(locationResult);
                    return;
                }
                return;
            case 1:
                DravoLiaBaseFragment dravoLiaBaseFragment = (DravoLiaBaseFragment) this.target;
                if (!dravoLiaBaseFragment.isVisible() || TravelUtils.isFragmentUnavailable(dravoLiaBaseFragment)) {
                    return;
                }
                Location browserLocation = locationResult.getLastLocation();
                // isMovedFar also receives the fragment itself; a fix that doesn't pass is dropped
                // without touching the cache.
                if (LocationUtils.isMovedFar(dravoLiaBaseFragment.currentLocation, browserLocation, dravoLiaBaseFragment)) {
                    LocationCache browserCache = LocationCache.instance;
                    // A null fix leaves the cached location as it was, but onLocationUpdated below
                    // still receives it.
                    if (browserLocation != null) {
                        browserCache.lastLocation = browserLocation;
                    }
                    dravoLiaBaseFragment.onLocationUpdated(-1, browserLocation);
                    return;
                }
                return;
            case 2:
                NearbyPoiListFragment nearbyPoiListFragment = (NearbyPoiListFragment) this.target;
                if (nearbyPoiListFragment.firstLoad || !nearbyPoiListFragment.isVisible() || TravelUtils.isFragmentUnavailable(nearbyPoiListFragment)) {
                    return;
                }
                Location nearbyLocation = locationResult.getLastLocation();
                // Until the first handled update, locationRequested is false, so the new fix is
                // compared with null instead of a stale lastLocation; setting the flag below
                // switches later comparisons to lastLocation.
                if (LocationUtils.isMovedFar(nearbyPoiListFragment.locationRequested ? nearbyPoiListFragment.lastLocation : null, nearbyLocation, nearbyPoiListFragment)) {
                    LocationCache nearbyCache = LocationCache.instance;
                    if (nearbyLocation != null) {
                        nearbyCache.lastLocation = nearbyLocation;
                    }
                    nearbyPoiListFragment.updateLocation(-1, nearbyLocation);
                    androidx.lifecycle.ViewModel viewModel = nearbyPoiListFragment.viewModel;
                    if (viewModel != null) {
                        ApplicationViewModel applicationViewModel = (ApplicationViewModel) ((ApplicationViewModelFactory) viewModel).getLiveData(false);
                        // The background task receives the subjectId and the fragment's
                        // lastLocation as it stands after updateLocation.
                        BackgroundExecutor.execute(new TypedTask(applicationViewModel, nearbyPoiListFragment.subjectId, nearbyPoiListFragment.lastLocation, 13));
                    }
                    nearbyPoiListFragment.locationRequested = true;
                    return;
                }
                return;
            case 3:
                BaseAugmentedActivity baseAugmentedActivity = (BaseAugmentedActivity) this.target;
                // Finishing activities and null results are dropped before any location is read.
                if (baseAugmentedActivity.isFinishing() || locationResult == null) {
                    return;
                }
                Location augmentedLocation = locationResult.getLastLocation();
                if (LocationUtils.isMovedFar(baseAugmentedActivity.lastLocation, augmentedLocation, baseAugmentedActivity)) {
                    LocationCache augmentedCache = LocationCache.instance;
                    if (augmentedLocation != null) {
                        augmentedCache.lastLocation = augmentedLocation;
                    }
                    baseAugmentedActivity.updateLocation(augmentedLocation);
                    return;
                }
                return;
            default:
                // There is no visibility or distance test here: every update arriving while the
                // fragment is available is cached and handled.
                WaitingGPSFragment waitingGPSFragment = (WaitingGPSFragment) this.target;
                if (!TravelUtils.isFragmentUnavailable(waitingGPSFragment)) {
                    Location gpsLocation = locationResult.getLastLocation();
                    LocationCache gpsCache = LocationCache.instance;
                    if (gpsLocation != null) {
                        gpsCache.lastLocation = gpsLocation;
                    }
                    // The GPS mode preference is read again on every update, so a changed setting
                    // applies from the next fix.
                    waitingGPSFragment.handleLocationUpdate(UserPrefs.getInstance(waitingGPSFragment.getContext()).getInt(739, "GPS_MODE"), gpsLocation);
                    return;
                }
                return;
        }
    }
}
