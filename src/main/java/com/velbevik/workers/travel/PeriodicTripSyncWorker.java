/*
 * Runs BackgroundTask with code 23 as a foreground worker that shows notification 151. It returns
 * true from isGeofenceNotification.
 */
package com.velbevik.workers.travel;

import android.content.Context;

import androidx.work.WorkerParameters;

import com.google.common.util.concurrent.ListenableFuture;
import app.helpers.FutureUtils;
import app.itinerary.dialogs.BackgroundTask;

import com.velbevik.workers.BaseWorker;

public class PeriodicTripSyncWorker extends BaseWorker {

    public PeriodicTripSyncWorker(Context context, WorkerParameters parameters) {
        super(context, parameters);
    }

    @Override
    public final boolean isGeofenceNotification() {
        return true;
    }

    /**
     * Foreground info is set before the task starts. If that throws, a failed future is returned
     * and the task never runs.
     */
    @Override
    public final ListenableFuture startWork() {
        try {
            setForegroundInfo(createNotification(151, getNotificationText()), PeriodicTripSyncWorker.this);
        } catch (Throwable e) {
            return createFailedFuture(getClass());
        }
        return FutureUtils.toFuture(new BackgroundTask(PeriodicTripSyncWorker.this, 23));
    }

    @Override
    public final int getNotificationId() {
        return 151;
    }
}
