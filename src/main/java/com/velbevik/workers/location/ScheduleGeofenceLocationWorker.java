package com.velbevik.workers.location;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.WorkerParameters;

import app.location.tracking.LocationModeTask;
import app.location.tracking.LocationWorkerTask;

/**
 * Location worker that runs second in ManagerLocationWorker's chain, under key 1268942, after
 * LocationWorker succeeds. It shows notification 131 and uses a LocationModeTask built with
 * argument 1.
 */
public class ScheduleGeofenceLocationWorker extends BaseLocationWorker {

    /**
     * Always 0. ManagerLocationWorker reads it before chaining this worker.
     */
    public static final int typeId;

    static {
        typeId = 0;
    }

    public ScheduleGeofenceLocationWorker(@NonNull final Context context, @NonNull final WorkerParameters workerParams) {

        super(context, workerParams);
    }

    @Override public final int getNotificationId() {

        return 131;
    }

    @Override
    public final LocationWorkerTask createLocationSource() {

        return new LocationModeTask(1);
    }
}
