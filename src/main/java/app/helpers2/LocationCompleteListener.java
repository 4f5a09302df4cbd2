package app.helpers2;

import android.location.Location;

import androidx.annotation.NonNull;
import androidx.concurrent.futures.CallbackToFutureAdapter;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.velbevik.workers.BaseWorker;
import com.velbevik.workers.location.BaseLocationWorker;

import java.util.ArrayList;

import app.location.request.LocationCancellationToken;
import app.location.tracking.LocationWorkerTask;
import androidx.work.ListenableWorker;

/**
 * Completion callback for a location Task. Modes 0 and default treat the result as a last known
 * location and fall back to a fresh high-accuracy request. Mode 1 handles the result of that fresh
 * request.
 */
public final class LocationCompleteListener implements OnCompleteListener
{
    public final BaseWorker worker;
    public final CallbackToFutureAdapter.Completer completer;
    public final LocationRequestPlan plan;
    public final int mode;

    public LocationCompleteListener(BaseWorker worker, CallbackToFutureAdapter.Completer completer, LocationRequestPlan plan, int mode) {
        this.mode = mode;
        this.worker = worker;
        this.completer = completer;
        this.plan = plan;
    }

    /**
     * Always mode 1. The fallback request uses it, so a fresh request never triggers another
     * fallback.
     */
    public LocationCompleteListener(LocationRequestPlan plan, CallbackToFutureAdapter.Completer completer, BaseWorker worker) {
        this.mode = 1;
        this.plan = plan;
        this.completer = completer;
        this.worker = worker;
    }

    @Override
    public void onComplete(@NonNull Task task) {
        LocationRequestPlan p = plan;
        CallbackToFutureAdapter.Completer c = completer;
        BaseWorker w = worker;

        switch (mode) {
            case 0: {
                // A stopped worker gets the plan's error, or the default failure when none is set,
                // and the task result is ignored.
                if (w.isStopped()) {
                    ListenableWorker.Result r = p.getError();
                    c.set(r);

                } else if (LocationWorkerTask.isValidResult(task)) {
                    // Every handler the plan enables receives the same location, in the plan's
                    // fixed order.
                    ArrayList<LocationWorkerTask> handlers = p.createHandlers();
                    for (LocationWorkerTask t : handlers) {
                        Location location = (Location) task.getResult();
                        t.processLocation(location, c, w);
                    }

                } else {
                    // No usable last location: ask for a fresh one and handle it in mode 1
                    FusedLocationProviderClient client = LocationServices.getFusedLocationProviderClient(w.appContext);
                    int timeout = BaseLocationWorker.defaultType;
                    LocationCancellationToken token = new LocationCancellationToken();
                    // The follow-up listener runs in mode 1, which ends the chain whether the
                    // request succeeds or fails.
                    client
                            .getCurrentLocation(LocationRequest.PRIORITY_HIGH_ACCURACY, token)
                            .addOnCompleteListener(new LocationCompleteListener(p, c, w));
                }
                break;
            }
            case 1: {
                // Mode 1 does not check isStopped. On failure it reports a plain failure, not the
                // plan's error.
                if (task.isSuccessful()) {
                    ArrayList<LocationWorkerTask> handlers = p.createHandlers();
                    for (LocationWorkerTask t : handlers) {
                        Location location = (Location) task.getResult();
                        t.processLocation(location, c, w);
                    }

                } else {
                    ListenableWorker.Result r = ListenableWorker.Result.failure();
                    c.set(r);
                }
                break;
            }
            // Any mode value other than 0 or 1 behaves exactly like mode 0.
            default: {
                if (w.isStopped()) {
                    ListenableWorker.Result r = p.getError();
                    c.set(r);

                } else if (LocationWorkerTask.isValidResult(task)) {
                    ArrayList<LocationWorkerTask> handlers = p.createHandlers();
                    for (LocationWorkerTask t : handlers) {
                        Location location = (Location) task.getResult();
                        t.processLocation(location, c, w);
                    }

                } else {
                    FusedLocationProviderClient client = LocationServices.getFusedLocationProviderClient(w.appContext);
                    int timeout = BaseLocationWorker.defaultType;
                    LocationCancellationToken token = new LocationCancellationToken();
                    client
                            .getCurrentLocation(LocationRequest.PRIORITY_HIGH_ACCURACY, token)
                            .addOnCompleteListener(new LocationCompleteListener(p, c, w));
                }
            }
        }
    }
}
