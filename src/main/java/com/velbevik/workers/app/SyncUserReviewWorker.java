/*
 * Syncs the user's reviews in the background when a connection is available. It always reports
 * success, because any exception from the sync is swallowed and WorkManager therefore does not
 * retry a failed run.
 */
package com.velbevik.workers.app;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.WorkerParameters;

import com.velbevik.workers.BaseWorker;

import util.AppUtils;
import androidx.work.ListenableWorker;

public class SyncUserReviewWorker extends BaseWorker {

    public SyncUserReviewWorker(@NonNull final Context context, @NonNull final WorkerParameters workerParams) {

        super(context, workerParams);
    }

    @Override public final int getNotificationId() {

        // Notification id used for this worker's foreground notification.
        return 138;
    }

    // -------------------------------------------------------------------------------
    // Static methods

    public static ListenableWorker.Result syncUserReviews(final BaseWorker worker) {

        Context context = worker.appContext;
        if (AppUtils.hasInternetConnection(context)) {

            try {
                support.AppUtils.syncUserReviews(worker, context);
            } catch (Exception ignored) {}
        }

        return ListenableWorker.Result.success();
    }

    @NonNull @Override public final ListenableWorker.Result getEmptyData() {

        return syncUserReviews(this);
    }
}
