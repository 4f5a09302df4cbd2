package com.velbevik.workers.location;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.WorkerParameters;

import app.location.tracking.LocationModeTask;
import app.location.tracking.LocationWorkerTask;

/**
 * Location worker that shows notification 161 and uses a LocationModeTask built with argument 2.
 * BaseLocationWorker.cancelAll stops its unique work under key 1268944.
 */
public class WorldAwareLocationWorker extends BaseLocationWorker {

    public WorldAwareLocationWorker(@NonNull final Context context, @NonNull final WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @Override public final int getNotificationId() {

        return 161;
    }

    // -------------------------------------------------------------------------------
    // Overridden methods

    @Override
    public final LocationWorkerTask createLocationSource() {

        // Called once during base-class construction to create the task that onStopped later
        // cancels.
        return new LocationModeTask(2);
    }
}
