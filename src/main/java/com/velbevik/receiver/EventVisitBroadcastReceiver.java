/*
 * Schedules, cancels and delivers reminder alarms for trip visits. scheduleAlarm puts the visit
 * id, text and a view intent into a broadcast built by buildIntent, then registers that broadcast
 * as a PendingIntent whose request code is the visit id. cancelAlarms looks up visits that have
 * both a start time and a reminder, and cancels each one by its visit id using an intent built the
 * same way. When the alarm fires, onReceive turns the extras into a notification that opens
 * TripEntryActivity.
 */
package com.velbevik.receiver;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Parcelable;

import com.alivetravel.app.R;
import com.velbevik.dao.model.container.travel.StringHelper;
import com.velbevik.view.travel.destination.TripEntryActivity;

import app.util3.PermissionRequester;

import app.database.TravelDatabase;

import util.AppUtils;

public class EventVisitBroadcastReceiver extends BroadcastReceiver {

    public static final int NONE = 0;

    public static Intent buildIntent(final int tripId, final Context context) {
        // The action is the package name plus ".action.EVR". onReceive compares against the same
        // string case-insensitively, so the two must be changed together.
        return PermissionRequester.getReceiverIntent(tripId, StringHelper.appendPackageName(context, new StringBuilder(), ".action.EVR"), EventVisitBroadcastReceiver.class, context);
    }

    /**
     * Cancels the reminder alarms of the visits of the given trip, or of every trip when tripId is -1.
     */
    public static void cancelAlarms(final int tripId, final Context context) {
        try {
            final StringBuilder query = new StringBuilder(" select zvisit.z_pk, zvoyage.zidmtrip from zvoyage ");
            query.append(" left join zguide on zguide.zguidetype='app' ");
            query.append(" left join ztrip on zvoyage.zmaintrip=ztrip.zidshare ");
            query.append(" left JOIN ZVISIT ON ztrip.z_pk=ZVISIT.ztrip ");

            query.append(" where ");
            // A positive tripId puts a trip filter ahead of the reminder condition. For 0 or -1
            // nothing is added, so visits of every trip match.
            query.append(tripId > 0 ? StringHelper.concatIntWith(tripId, " zvoyage.zidmtrip= ", " and ") : "");
            // ifnull turns NULL into an empty string, so rows whose start time or reminder is NULL
            // or empty are both left out.
            query.append("   ifnull(zvisit.zstart_time,'')!=''  and ifnull(zvisit.ZREMINDER,'')!='' ");
            // The cursor is closed by try-with-resources, and any query or cancel failure is
            // swallowed by the outer catch.
            try (final Cursor cursor = TravelDatabase.getInstance(context).rawQuery2(query.toString(), null)) {
                final Intent intent = buildIntent(tripId, context);
                while (cursor != null && cursor.moveToNext()) {
                    // With -1 the shared intent was built for trip -1. Each row therefore rebuilds
                    // its intent from its own trip id in column 1, matching what buildIntent gives
                    // scheduleAlarm for that trip.
                    if (tripId == -1) {
                        AppUtils.cancelAlarm(cursor.getInt(0), context, buildIntent(cursor.getInt(1), context));
                        continue;
                    }
                    AppUtils.cancelAlarm(cursor.getInt(0), context, intent);
                }
            }
        } catch (final Exception ignored) {
        }
    }

    @Override
    public final void onReceive(final Context context, final Intent intent) {
        // Broadcasts with any other action are ignored.
        if (StringHelper.appendPackageName(context, new StringBuilder(), ".action.EVR").equalsIgnoreCase(intent.getAction())) {
            try {
                final String contentTitle = context.getString(R.string.app_icon_name);
                final String contentText = intent.getStringExtra("body_key");
                final Intent repliedNotification = new Intent(context, TripEntryActivity.class);
                repliedNotification.putExtra("KEY_MODE", 112564);
                // The visit id that scheduleAlarm stored is used as both the notification id and
                // the request code of the tap PendingIntent. It is -1 when absent.
                final int id = intent.getIntExtra("BCD_N_1", -1);
                repliedNotification.putExtra("BCD_N_1", id);
                repliedNotification.putExtra("NOTIFICATION_ID", intent.getIntExtra("NOTIFICATION_ID", -1));
                repliedNotification.putExtra("title_key", contentTitle);
                repliedNotification.putExtra("body_key", contentText);
                final Parcelable viewIntent = intent.getParcelableExtra("VIEW_INTENT");
                repliedNotification.putExtra("VIEW_INTENT", viewIntent);
                // If VIEW_INTENT is missing, this call throws. The catch below then drops the
                // notification without any message.
                repliedNotification.putExtra("VOYAGE_ID", ((Intent) viewIntent).getIntExtra("VOYAGE_ID", -1));

                AppUtils.createNotificationChannel(context.getString(R.string.Alert), "ALERT_CHANNEL_1", false, context)
                        .notify(id, AppUtils.buildNotification(contentTitle, contentText, contentText, "ALERT_CHANNEL_1", AppUtils.buildPendingIntent(id, context, repliedNotification), context).build());
            } catch (Exception ignored) {
            }
        }
    }

    public static void scheduleAlarm(final int visitId, final int tripId, final long instant, final String body, final Intent viewIntent, final Context context) {
        final Intent intent = buildIntent(tripId, context);
        intent.putExtra("BCD_N_1", visitId);
        intent.putExtra("TITLE_KEY", context.getString(R.string.app_icon_name));
        intent.putExtra("body_key", body);
        intent.putExtra("VIEW_INTENT", viewIntent);
        // A fixed value, 123, that onReceive copies unchanged into the intent that opens the
        // activity.
        intent.putExtra("NOTIFICATION_ID", 123);
        // The visit id as request code plus FLAG_UPDATE_CURRENT means that rescheduling a visit
        // replaces the extras of its existing PendingIntent. Different visits keep separate
        // alarms, and cancelAlarms relies on those same request codes.
        final PendingIntent pendingIntent = PendingIntent.getBroadcast(context, visitId, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AppUtils.scheduleAlarm(2, instant, pendingIntent, context);
    }

}
