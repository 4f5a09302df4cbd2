package b4;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import app.location.callback.LocationCallbackWrapper;
import app.login.session.LocationRequestCallback;
import app.travel.util.TravelUtils;

/**
 * The settings check of LocationUtils.startLocationUpdates. On success the updates are already
 * requested; when the device settings do not allow them, a forced request's wait ends here.
 */
public final class SettingsCompleteListener implements OnCompleteListener {
    public final boolean force;
    public final LifecycleOwner owner;
    public final LocationCallbackWrapper wrapper;
    public final LocationRequestCallback callback;

    public SettingsCompleteListener(boolean force, LifecycleOwner owner, LocationCallbackWrapper wrapper, LocationRequestCallback callback) {
        this.force = force;
        this.owner = owner;
        this.wrapper = wrapper;
        this.callback = callback;
    }

    @Override
    public void onComplete(@NonNull Task task) {
        if (task.isSuccessful() || TravelUtils.isHostFinishing(owner)) {
            return;
        }
        if (force) {
            callback.notifyLocationWaitingEnd();
        }
    }
}
