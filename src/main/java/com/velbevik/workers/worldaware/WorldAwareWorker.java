/*
 * Background worker that reports a fixed notification id and has the geofence notification flag
 * set. Its getEmptyData checks the login state through SessionStore, but it returns a success
 * result whether the user is logged in or not.
 */
package com.velbevik.workers.worldaware;

import android.content.Context;

import androidx.work.WorkerParameters;

import com.velbevik.workers.BaseWorker;

import androidx.work.ListenableWorker;

import app.util5.SessionStore;

public class WorldAwareWorker extends BaseWorker {

    public WorldAwareWorker(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @Override
    public final int getNotificationId() {
        return 146;
    }

    @Override
    public final boolean isGeofenceNotification() {
        return true;
    }

    @Override
    public final ListenableWorker.Result getEmptyData() {
        if (!SessionStore.isLoggedIn(getApplicationContext()))
            return ListenableWorker.Result.success();
        return ListenableWorker.Result.success();
    }
}
