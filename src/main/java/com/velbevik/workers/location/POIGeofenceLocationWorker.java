package com.velbevik.workers.location;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.WorkerParameters;

import app.location.tracking.LocationModeTask;
import app.location.tracking.LocationWorkerTask;

/**
 * Location worker that WorkManager runs last in ManagerLocationWorker's chain, under key 1268941.
 * It shows notification 130 and tracks location with a LocationModeTask built with argument 0.
 */
public class POIGeofenceLocationWorker extends BaseLocationWorker {

    /**
     * Always 0. ManagerLocationWorker reads it before building this worker's request.
     */
    public static final int typeId;

    static {
        typeId = 0;
    }

    public POIGeofenceLocationWorker(@NonNull final Context context, @NonNull final WorkerParameters workerParams) {

        super(context, workerParams);
    }

    @Override public final int getNotificationId() {

        return 130;
    }

    @Override
    public final LocationWorkerTask createLocationSource() {

        return new LocationModeTask(0);
    }
}
