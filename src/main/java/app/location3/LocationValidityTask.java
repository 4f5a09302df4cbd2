/*
 * Background bounds check for a single location, queued on the IO executor by
 * LocationUtils.deliverLocation and LocationUpdateCallback. Its fields are fixed at construction,
 * and the verdict goes to LocationUtils.notifyResult.
 */
package app.location3;

import android.content.Context;
import android.location.Location;

import androidx.camera.core.impl.BaseTask;
import androidx.lifecycle.LifecycleOwner;

import app.login.session.LocationRequestCallback;

import app.database.TravelDatabase;

import app.guide7.CityBounds;

import app.travel.util.TravelUtils;

/**
 * doInBackground computes whether the location lies inside the current city bounds; onPostExecute receives that Boolean
 * and reports it.
 */
public final class LocationValidityTask extends BaseTask {
    public final LifecycleOwner owner;
    public final Location location;
    public final boolean notify;
    public final boolean force;
    public final LocationRequestCallback callback;

    public LocationValidityTask(LifecycleOwner owner, Location location, boolean notify, boolean force, LocationRequestCallback callback) {
        this.owner = owner;
        this.location = location;
        this.notify = notify;
        this.force = force;
        this.callback = callback;
    }

    @Override
    public final void onPostExecute(Object result) {
        Boolean isValid = (Boolean) result;
        // Checked again because the host may have finished while the background work ran.
        if (TravelUtils.isHostFinishing(owner)) return;
        // A null result, which doInBackground returns when no context is available, skips reporting entirely.
        if (isValid == null) return;
        LocationRequestCallback callback = this.callback;
        boolean notify = this.notify;
        boolean force = this.force;
        // true reports success; false leads to a retry or an out-of-bounds report, depending on
        // the flags.
        LocationUtils.notifyResult(location, notify, force, isValid, callback, owner);
    }

    @Override
    public final Object doInBackground() {
        Context context = TravelUtils.getContextOf(owner);
        if (context == null) return null;
        TravelDatabase db = TravelDatabase.getInstance(context);
        boolean isValid = false;
        // A null location yields false.
        if (location != null) {
            try {
                CityBounds bounds = CityBounds.findCurrent(db);
                // When findCurrent returns null, every location passes.
                if (bounds == null || bounds.containsLocation(location)) {
                    isValid = true;
                }
            } catch (Exception e) {
                // A failed lookup also counts as inside, so database errors never turn a fix into
                // a retry or out-of-bounds report.
                isValid = true;
            }
        }
        return isValid;
    }
}
