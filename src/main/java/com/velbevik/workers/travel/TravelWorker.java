/*
 * Runs BackgroundTask with code 24 as a foreground worker. Its notification uses id 143, the same
 * id getNotificationId reports.
 */
package com.velbevik.workers.travel;

import android.content.Context;

import androidx.work.WorkerParameters;

import com.google.common.util.concurrent.ListenableFuture;
import app.helpers.FutureUtils;
import app.itinerary.dialogs.BackgroundTask;

import com.velbevik.workers.BaseWorker;

public class TravelWorker extends BaseWorker {

    public TravelWorker(Context context, WorkerParameters params) {
        super(context, params);
    }

    @Override
    public final ListenableFuture startWork() {
        try {
            setForegroundInfo(createNotification(143, getNotificationText()), TravelWorker.this);
        } catch (Throwable e) {
            return createFailedFuture(getClass());
        }
        return FutureUtils.toFuture(new BackgroundTask(TravelWorker.this, 24));
    }

    @Override
    public final int getNotificationId() {
        return 143;
    }
}
