/*
 * Static helpers that obtain a device location and route it to a LocationRequestCallback.
 * requestLocation prefers a recent cached fix, else the provider's last known location.
 * deliverLocation then reports a valid fix, directly or after a background city-bounds check, or
 * starts fresh updates through startLocationUpdates and checkSettingsAndRequest. notifyResult is
 * the shared end point: success, retry with new updates, or an out-of-bounds report. Most entry
 * points return early when the host is finishing.
 */
package app.location3;

import android.content.Context;
import android.location.Location;

import androidx.fragment.app.LocationSuccessListener;
import androidx.lifecycle.LifecycleOwner;

import app.api.FailureLogger;
import app.location.callback.LocationCallbackWrapper;
import app.location4.LocationCache;
import app.executor2.BackgroundExecutor;
import app.login.session.LocationRequestCallback;
import app.travel.util.TravelUtils;
import app.util3.AppUtils;
import app.util5.MapUtils;
import app.trip.support.TripHelper;

import b4.SettingsCompleteListener;

import p5.FailureListener;
import p5.SuccessListener;

import com.alivetravel.app.R;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.Priority;
import com.google.android.gms.tasks.Task;

public abstract class LocationUtils {

    /**
     * Clears any earlier registration of the same wrapper before the settings check; the request
     * asks for high accuracy every 10000 ms with updates delayed at most 5000 ms.
     */
    public static Task checkSettingsAndRequest(LocationCallbackWrapper wrapper, Context context) {
        FusedLocationProviderClient providerClient = LocationServices.getFusedLocationProviderClient(context);
        providerClient.removeLocationUpdates(wrapper);
        LocationRequest request = new LocationRequest.Builder(Priority.PRIORITY_HIGH_ACCURACY, 10000).setWaitForAccurateLocation(false).setMaxUpdateDelayMillis(5000).build();
        LocationSettingsRequest settingsRequest = new LocationSettingsRequest.Builder().addLocationRequest(request).build();
        Task task = LocationServices.getSettingsClient(context).checkLocationSettings(settingsRequest);
        task.addOnSuccessListener(new LocationSuccessListener(context, providerClient, request, wrapper, 3));
        return task;
    }

    public static void deliverLocation(Location location, boolean force, boolean notify, boolean async, LocationRequestCallback callback, LifecycleOwner owner) {
        if (TravelUtils.isHostFinishing(owner)) return;
        // A valid fix is cached first; the synchronous path reports success directly, skipping the
        // bounds check, while the async path lets LocationValidityTask decide.
        if (MapUtils.isValidLocation(location)) {
            LocationCache instance = LocationCache.instance;
            if (location != null) {
                instance.lastLocation = location;
            }
            if (async) {
                BackgroundExecutor.runOnIo(new LocationValidityTask(owner, location, notify, force, callback));
            } else {
                notifyResult(location, notify, force, true, callback, owner);
            }
        } else {
            // An invalid fix starts live updates instead.
            startLocationUpdates(owner, callback, force);
        }
    }

    public static void requestLocation(int i, boolean force, boolean runOnIo, LifecycleOwner owner) {
        LocationRequestCallback callback = new LocationRequestCallback(owner, i);
        if (TravelUtils.isHostFinishing(owner)) return;
        Context context = TravelUtils.getContextOf(owner);
        // Without a context or fine-location permission nothing happens and no callback fires.
        if (context == null || !app.util5.AppUtils.hasPermission(context, "android.permission.ACCESS_FINE_LOCATION")) return;
        Location location = LocationCache.instance.getRecentLocation();
        if (location != null) {
            deliverLocation(location, force, true, runOnIo, callback, owner);
        } else {
            // With force, a LocationStateListener host is told that waiting has started before the
            // last-known lookup.
            if (force) {
                if (!TravelUtils.isHostFinishing(owner)) {
                    if (owner instanceof LocationStateListener) {
                        ((LocationStateListener) owner).onLocationWaitingStart(i);
                    }
                }
            }
            Task task = LocationServices.getFusedLocationProviderClient(context).getLastLocation();
            task.addOnSuccessListener(new SuccessListener(force, runOnIo, callback, owner)).addOnFailureListener(new FailureListener(4, owner, force));
        }
    }

    public static void removeUpdatesQuietly(LocationCallbackWrapper wrapper, Context context) {
        // Null context or wrapper does nothing; otherwise it runs checkSettingsAndRequest, which
        // first removes the wrapper's updates, and a failed settings check goes to FailureLogger.
        if (context == null || wrapper == null) return;
        Task task = checkSettingsAndRequest(wrapper, context);
        task.addOnFailureListener(new FailureLogger(context));
    }

    public static void startLocationUpdates(LifecycleOwner owner, LocationRequestCallback callback, boolean force) {
        if (TravelUtils.isHostFinishing(owner)) return;
        // force becomes the callback's retryOnFail, and SettingsCompleteListener gets the same
        // flags.
        LocationUpdateCallback callback2 = new LocationUpdateCallback(owner, callback, force);
        LocationCallbackWrapper wrapper = new LocationCallbackWrapper(callback2);
        Context context = TravelUtils.getContextOf(owner);
        Task task = checkSettingsAndRequest(wrapper, context);
        task.addOnCompleteListener(new SettingsCompleteListener(force, owner, wrapper, callback));
    }

    public static boolean isMovedFar(Location oldLocation, Location newLocation, LifecycleOwner owner) {
        if (TravelUtils.isHostFinishing(owner)) return false;
        // True when the new fix is valid and there is no old fix or it lies over 200 metres away;
        // 150 m gives false.
        return MapUtils.isValidLocation(newLocation) && (oldLocation == null || oldLocation.distanceTo(newLocation) > 200.0f);
    }

    public static boolean checkLocationEnabled(int type, LifecycleOwner owner) {
        Context context = TravelUtils.getContextOf(owner);
        if (context == null) return false;
        // When location is off, shows a dialog with Cancel and Settings and the GPS message; a
        // missing context returns false with no dialog.
        if (AppUtils.isLocationEnabled(context)) return true;
        TripHelper.showLoadingDialog(type, context.getString(R.string.Cancel), context.getString(R.string.Settings), context.getString(R.string.We_are_not_able_to_locate_your_position__Please_check_your_GPS_settings), null, owner);
        return false;
    }

    /**
     * isSuccess is unboxed, so it must be non-null; LocationValidityTask filters null before
     * calling.
     */
    public static void notifyResult(Location location, boolean force, boolean notify, Boolean isSuccess, LocationRequestCallback callback, LifecycleOwner owner) {
        if (TravelUtils.isHostFinishing(owner)) return;
        if (notify) {
            callback.notifyLocationWaitingEnd();
        }
        // Success goes to the callback. A failure with force starts new updates, passing notify as
        // their force flag. Otherwise the callback's target gets onLocationOutOfBound with
        // callback.value.
        if (isSuccess) {
            callback.onSuccess(location);
        } else if (force) {
            startLocationUpdates(owner, callback, notify);
        } else {
            LifecycleOwner host = (LifecycleOwner) callback.target;
            if (TravelUtils.isHostFinishing(host)) return;
            if (host instanceof LocationStateListener) {
                ((LocationStateListener) host).onLocationOutOfBound(callback.value, location);
            }
        }
    }
}
