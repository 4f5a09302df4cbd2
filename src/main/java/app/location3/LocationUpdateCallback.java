/*
 * One-shot location callback: it handles the first delivered result, then asks the fused location
 * provider to remove its updates. A valid location is cached in LocationCache and passed to a
 * LocationValidityTask on the IO executor, with notify off and retryOnFail as its force flag.
 */
package app.location3;

import android.location.Location;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;

import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;

import app.login.session.LocationRequestCallback;

import app.media.bundle.BundleCodec;

import app.location4.LocationCache;

import app.executor2.BackgroundExecutor;

import app.travel.util.TravelUtils;

import app.util5.MapUtils;

public final class LocationUpdateCallback extends LocationCallback {
    /**
     * 0 until the first result is handled, then 1; later results are ignored.
     */
    public int done = 0;
    public final LifecycleOwner owner;
    public final boolean retryOnFail;
    public final LocationRequestCallback callback;

    public LocationUpdateCallback(final LifecycleOwner owner, LocationRequestCallback callback, final boolean retryOnFail) {
        this.owner = owner;
        this.retryOnFail = retryOnFail;
        this.callback = callback;
    }

    @Override
    public final void onLocationResult(LocationResult result) {
        // Already handled or host finishing: returns without removing updates.
        if (done != 0 || TravelUtils.isHostFinishing(owner)) return;
        try {
            FragmentActivity activity = TravelUtils.getFragmentActivity(owner);
            if (activity == null) return;
            if (result != null) {
                Location location = result.getLastLocation();
                if (MapUtils.isValidLocation(location)) {
                    LocationCache instance = LocationCache.instance;
                    if (location != null) {
                        instance.lastLocation = location;
                    }
                    BackgroundExecutor.runOnIo(new LocationValidityTask(activity, location, false, retryOnFail, callback));
                } else {
                    callback.notifyLocationWaitingEnd();
                }
            }
        } catch (Exception e) {
        } finally {
            // Set even when the activity is missing or the body throws, so at most one result is
            // processed.
            done = 1;
        }
        // Only one result is handled; stop further updates afterwards
        FragmentActivity activity = TravelUtils.getFragmentActivity(owner);
        if (activity == null) return;
        LocationServices.getFusedLocationProviderClient(activity).removeLocationUpdates(this).addOnCompleteListener(new BundleCodec(24));
    }
}
