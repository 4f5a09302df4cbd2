package com.velbevik.workers.location;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.WorkerParameters;

import app.location.tracking.LocationWorkerTask;
import app.location.tracking.TkLocationTask;

/**
 * Location worker that shows notification 129 and tracks location through a TkLocationTask created
 * by the base class. ManagerLocationWorker starts it first in its chain, under key 1268934.
 */
public final class LocationWorker extends BaseLocationWorker {

    /**
     * Always 0. ManagerLocationWorker reads it before building its request so that this class is
     * initialized.
     */
    public static final int typeId;

    static {
        typeId = 0;
    }

    public LocationWorker(@NonNull final Context context, @NonNull final WorkerParameters workerParams) {

        super(context, workerParams);
    }

    @Override public final int getNotificationId() {
        return 129;
    }

    @Override public final LocationWorkerTask createLocationSource() {

        return new TkLocationTask();
    }
}
