/*
 * Background worker that handles journal pictures and entries for a logged-in user who has a share
 * id and an internet connection. startWork first puts the worker in the foreground with its
 * notification, then runs a BackgroundTask wrapped as a future. buildSyncResult holds the sync
 * logic. It may download missing journal images and, when RalmeNia reports unsynced entries, hands
 * the builder and the Completer to d_2.t0.
 */
package com.velbevik.workers.app;

import app.trip.TripQueries;

import android.content.Context;

import androidx.concurrent.futures.CallbackToFutureAdapter;
import androidx.work.WorkerParameters;

import com.bumptech.glide.d_2;
import com.velbevik.workers.BaseWorker;

import app.poi2.RalmeNia;

import app.helpers.FutureUtils;

import com.google.common.util.concurrent.ListenableFuture;

import app.work.DataBuilder;

import app.database.TravelDatabase;

import app.itinerary.dialogs.BackgroundTask;

import androidx.work.ListenableWorker;
import androidx.work.Data;

import app.util5.SessionStore;

public class SyncJournalPictureWorker extends BaseWorker {


    public SyncJournalPictureWorker(Context context, WorkerParameters params){
        super(context, params);
    }

    @Override
    public final int getNotificationId(){
        return 1377;
    }

    /**
     * Not logged in gives plain success. Logged in returns the builder's output, even if
     * nothing was queued, unless a sync step throws, which asks for a retry.
     */
    public static ListenableWorker.Result buildSyncResult(SyncJournalPictureWorker worker, CallbackToFutureAdapter.Completer future) {
        Data params = worker.getInputData();
        Context context = worker.context;
        if (SessionStore.isLoggedIn(context)) {
            // If the flags are absent from the input, auto sync defaults to on and picture
            // download defaults to off.
            boolean autoSyncEnabled = params.getBoolean("au_sync_j", true);
            boolean syncPhotos = params.getBoolean("dl_pic", false);
            
            DataBuilder builder = new DataBuilder(1);

            if (SessionStore.getShareId(context) >= 1 && app.util3.AppUtils.hasInternetConnection(context)) {
                try {
                    TravelDatabase database = TravelDatabase.getInstance(context);

                    // All four checks must pass: the main trip is not blocked, the journal menu
                    // URL is present, there is a journal share id or a voyage id, and the worker
                    // is still running. Otherwise the builder's output is returned without any
                    // sync step.
                    if(!TripQueries.isMainTripBlocked(true, database) && TripQueries.hasMenuUrl("mtrip://journal", database)
                            && (RalmeNia.findMainJournalShareId(database) > 0 || TripQueries.getFirstVoyageId(database) >= 1)
                            && worker.isRunning()){
                        if (syncPhotos) {
                            d_2.downloadMissingJournalImages(context);
                        }

                        if (autoSyncEnabled && RalmeNia.hasUnsyncedEntries(database)) {
                            d_2.t0(builder, future, database, context);
                        }
                    }
                } catch (Exception e) {
                    return ListenableWorker.Result.retry();
                }
            }

            return ListenableWorker.Result.success(builder.build());
        }

        return ListenableWorker.Result.success();
    }

    @Override
    public final ListenableFuture startWork() {
        try {
            // If setting the foreground info throws, the background task is never started and a
            // failed future is returned instead.
            BaseWorker.setForegroundInfo(createNotification(1377, getNotificationText()), this);
        } catch (Throwable ignore) {
            return BaseWorker.createFailedFuture(getClass());
        }

        return FutureUtils.toFuture(new BackgroundTask(this, 7));
    }
}
