package lastlocation;

import android.location.Location;

import androidx.annotation.NonNull;
import androidx.concurrent.futures.CallbackToFutureAdapter;
import androidx.work.ListenableWorker;

import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.velbevik.workers.location.BaseLocationWorker;

import app.location.request.LocationCancellationToken;
import app.location.tracking.LocationWorkerTask;

/**
 * Hands a location worker's location to its location source. Kind 0: the last known location; when
 * it is missing or stale a fresh high-accuracy location is asked for, handled in kind 1.
 */
public final class LastLocationListener implements OnCompleteListener {
    public final BaseLocationWorker worker;
    public final CallbackToFutureAdapter.Completer completer;
    public final int kind;

    public LastLocationListener(BaseLocationWorker worker, CallbackToFutureAdapter.Completer completer, int kind) {
        this.worker = worker;
        this.completer = completer;
        this.kind = kind;
    }

    @Override
    public void onComplete(@NonNull Task task) {
        switch (kind) {
            case 1:
                if (task.isSuccessful()) {
                    process((Location) task.getResult());
                } else {
                    completer.set(ListenableWorker.Result.failure());
                }
                return;
            default:
                if (worker.isStopped()) {
                    completer.set(ListenableWorker.Result.failure());
                } else if (LocationWorkerTask.isValidResult(task)) {
                    process((Location) task.getResult());
                } else {
                    LocationServices.getFusedLocationProviderClient(worker.appContext)
                            .getCurrentLocation(LocationRequest.PRIORITY_HIGH_ACCURACY, new LocationCancellationToken())
                            .addOnCompleteListener(new LastLocationListener(worker, completer, 1));
                }
                return;
        }
    }

    private void process(Location location) {
        LocationWorkerTask source = worker.locationSource;
        // A stopped worker has dropped its source; the work then ends without a location.
        if (source == null) {
            completer.set(ListenableWorker.Result.success());
            return;
        }
        source.processLocation(location, completer, worker);
    }
}
