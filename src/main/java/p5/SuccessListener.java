package p5;

import android.location.Location;

import androidx.lifecycle.LifecycleOwner;

import com.google.android.gms.tasks.OnSuccessListener;

import app.location3.LocationUtils;
import app.login.session.LocationRequestCallback;

/**
 * The provider's last known location for LocationUtils.requestLocation. A forced request started a
 * wait, so only then is its end signalled; a missing location falls back to live updates.
 */
public final class SuccessListener implements OnSuccessListener {
    public final boolean force;
    public final boolean runOnIo;
    public final LocationRequestCallback callback;
    public final LifecycleOwner owner;

    public SuccessListener(boolean force, boolean runOnIo, LocationRequestCallback callback, LifecycleOwner owner) {
        this.force = force;
        this.runOnIo = runOnIo;
        this.callback = callback;
        this.owner = owner;
    }

    @Override
    public void onSuccess(Object location) {
        LocationUtils.deliverLocation((Location) location, force, force, runOnIo, callback, owner);
    }
}
