/*
 * Processes the scheduled notifications of one voyage through
 * ScheduleNotificationBroadcastReceiver. With auto_verify set, the voyage is the first one in the
 * database. That pass is skipped when the run time stored under 2002 is at or after
 * "lt_time_2001", or when the main trip is blocked. Otherwise the voyage comes from the VOYAGE_ID
 * input.
 */
package com.velbevik.workers.travel;

import app.database.TravelDatabase;
import app.locale.ModePrefs;
import app.time.DateTimeUtils;
import app.trip.TripQueries;
import androidx.work.ListenableWorker;

import android.content.Context;

import androidx.work.WorkerParameters;

import com.velbevik.receiver.ScheduleNotificationBroadcastReceiver;
import com.velbevik.workers.BaseWorker;

public class ScheduledNotificationWorker extends BaseWorker {

    public ScheduledNotificationWorker(Context context, WorkerParameters params) {
        super(context, params);
    }

    public static ListenableWorker.Result runScheduledNotifications(boolean autoVerify, BaseWorker worker) {
        Context context = worker.getApplicationContext();
        TravelDatabase db = TravelDatabase.getInstance(context);
        long lastUpdated = ModePrefs.getDlInstance(context).getLong(-1L, "lt_time_2001");

        int voyageId;
        if (autoVerify) {
            if (lastUpdated != -1) {
                long last = ModePrefs.getTimestamp(2002, context);
                // This worker compares with >= because it stores the current epoch seconds, not
                // "lt_time_2001". Any run after that value was set therefore counts as up to date.
                if (last >= lastUpdated) return ListenableWorker.Result.success();
            }

            if (TripQueries.isMainTripBlocked(true, db)) {
                return ListenableWorker.Result.success();
            }

            voyageId = TripQueries.getFirstVoyageId(db);
        } else {
            voyageId = worker.getInputData().getInt("VOYAGE_ID", -1);
        }

        // -1 means no voyage was found or none was passed in.
        if (voyageId == -1) return ListenableWorker.Result.success();
        ScheduleNotificationBroadcastReceiver.processScheduledNotifications(voyageId, worker, db);

        if (worker.isRunning()) {
            // Stored only if the worker was not stopped, so an interrupted pass runs again on the
            // next auto-verify.
            long timestamp = DateTimeUtils.currentEpochSeconds();
            ModePrefs.setTimestamp(2002, timestamp, context);
        }

        return ListenableWorker.Result.success();
    }

    @Override
    public final int getNotificationId() {
        return 142;
    }

    @Override
    public final ListenableWorker.Result getEmptyData() {
        return runScheduledNotifications(getInputData().getBoolean("auto_verify", false), this);
    }
}
