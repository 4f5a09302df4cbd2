/*
 * Schedules one review-prompt alarm for a voyage at 19:00 on or after the main trip's first date.
 * With auto_verify set, the voyage comes from the database, and the pass is skipped if the value
 * under 2003 equals "lt_time_2001" or the main trip is blocked. Otherwise it comes from the
 * VOYAGE_ID input. Any earlier alarm with request code 124 is cancelled before
 * AppUtils.scheduleAlarm sets the new one.
 */
package com.velbevik.workers.travel;

import app.database.TravelDatabase;
import app.locale.ModePrefs;
import app.time.DateTimeUtils;
import app.trip.TripQueries;
import androidx.work.ListenableWorker;
import app.util5.AppUtils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import androidx.work.WorkerParameters;

import com.velbevik.receiver.UserReviewBroadcastReceiver;
import com.velbevik.workers.BaseWorker;

import java.time.LocalDateTime;
import java.time.OffsetDateTime;
import java.time.ZoneId;
import java.time.ZoneOffset;

public class UserReviewWorker extends BaseWorker {

    public UserReviewWorker(Context context, WorkerParameters params) {
        super(context, params);
    }

    public static ListenableWorker.Result runUserReview(boolean autoVerify, BaseWorker worker) {
        Context context = worker.getApplicationContext();
        TravelDatabase db = TravelDatabase.getInstance(context);
        long lastUpdated = ModePrefs.getDlInstance(context).getLong(-1L, "lt_time_2001");

        int voyageId;
        if (autoVerify) {
            if (lastUpdated != -1) {
                long last = ModePrefs.getTimestamp(2003, context);
                if (lastUpdated == last) return ListenableWorker.Result.success();
            }

            if (TripQueries.isMainTripBlocked(true, db)) {
                return ListenableWorker.Result.success();
            }

            voyageId = TripQueries.getFirstVoyageId(db);
            if (voyageId == -1)
                return ListenableWorker.Result.success();

        } else {
            // Manual runs skip both the up-to-date check and the blocked-trip check.
            voyageId = worker.getInputData().getInt("VOYAGE_ID", -1);
        }

        try {
            // The earlier alarm is cancelled here and again through AlarmManager with the new
            // PendingIntent. FLAG_UPDATE_CURRENT makes that PendingIntent carry this voyage's
            // extras.
            AppUtils.cancelAlarm(124, context, UserReviewBroadcastReceiver.createIntent(voyageId, context));
            Intent intent = UserReviewBroadcastReceiver.createIntent(voyageId, context);
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 124, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
            TravelDatabase db1 = TravelDatabase.getInstance(context);

            LocalDateTime[] mainTripDates = TripQueries.getMainTripDates(db1);
            OffsetDateTime notifyTime = OffsetDateTime.now();

            // Notifies no earlier than the main trip's first date. When that date is used, the
            // system zone's offset for that date applies; otherwise the system offset is kept.
            if (mainTripDates != null && mainTripDates[0] != null) {
                // Example: if today is the 5th and the trip starts on the 10th, the 10th is used.
                // Once the trip has started, today is kept.
                LocalDateTime max = DateTimeUtils.maxDateTime(notifyTime.toLocalDateTime(), mainTripDates[0]);
                notifyTime = max.atZone(ZoneId.systemDefault()).toOffsetDateTime();
            }

            // The time is pinned to 19:00:00 on the chosen date.
            notifyTime = notifyTime.withHour(19).withMinute(0).withSecond(0).withNano(0);
            OffsetDateTime now = OffsetDateTime.now();
            // If 19:00 today has passed, the alarm moves to the next day. For example, at 20:30 on
            // the 5th it goes to 19:00 on the 6th.
            if (now.isAfter(notifyTime)) {
                notifyTime = notifyTime.plusDays(1);
            }

            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            if (alarmManager != null) alarmManager.cancel(pendingIntent);

            // Passed as wall-clock epoch milliseconds, unlike the elapsed-realtime triggers in the
            // other workers.
            AppUtils.scheduleAlarm(0, notifyTime.toEpochSecond() * 1000, pendingIntent, context);
        } catch (Exception ignored) {
        }

        // Records "lt_time_2001" only when the worker was not stopped.
        if (worker.isRunning())
            ModePrefs.setTimestamp(2003, lastUpdated, context);
        return ListenableWorker.Result.success();
    }

    @Override
    public final int getNotificationId() {
        return 145;
    }

    @Override
    public final ListenableWorker.Result getEmptyData() {
        return runUserReview(getInputData().getBoolean("auto_verify", false), this);
    }
}
