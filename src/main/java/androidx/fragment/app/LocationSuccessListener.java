package androidx.fragment.app;

import android.location.Location;
import android.os.Looper;

import androidx.camera.core.impl.BaseTask;
import androidx.concurrent.futures.CallbackToFutureAdapter;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.tasks.OnSuccessListener;

import app.executor2.BackgroundExecutor;
import app.geofence.GeofenceManager;
import app.geofence.GeofenceUpdateTask;

/** Success listeners of location tasks; kind picks what follows the success. */
public final class LocationSuccessListener implements OnSuccessListener {
    public final Object a;
    public final Object b;
    public final Object c;
    public final Object d;
    public final int kind;

    public LocationSuccessListener(Object a, Object b, Object c, Object d, int kind) {
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = d;
        this.kind = kind;
    }

    @Override
    public final void onSuccess(Object result) {
        switch (kind) {
            case 2: {
                // The old fences are gone: the issue flag is cleared and new fences are built.
                GeofenceManager manager = (GeofenceManager) a;
                Location location = (Location) c;
                ((BaseTask) b).putBoolean("IS_GEOFENCE_AS_ISSUE", false);
                manager.lastLocation = location;
                manager.registerFuture = BackgroundExecutor.replacePrefetch(
                        new GeofenceUpdateTask(manager, location, (CallbackToFutureAdapter.Completer) d), manager.registerFuture);
                return;
            }
            default:
                // The location settings allow the request: updates start on the main looper.
                ((FusedLocationProviderClient) b).requestLocationUpdates((LocationRequest) c, (LocationCallback) d, Looper.getMainLooper());
                return;
        }
    }
}
