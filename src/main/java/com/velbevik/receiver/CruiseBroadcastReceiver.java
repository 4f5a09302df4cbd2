/*
 * Shows cruise reminders when alarms fire. A .action.CR broadcast posts a return-to-ship
 * notification and a .action.CR.T broadcast posts a return-to-saved-location one, both on the
 * ALERT_SHIP_1 channel with id 122, opening TripEntryActivity with the JSON carried in BCD_51. The
 * two cancel methods each remove their saved-time key from UserPrefs, then cancel the alarm by
 * rebuilding its PendingIntent with request code 122 and the same id-based intent.
 */
package com.velbevik.receiver;

import app.locale.UserPrefs;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alivetravel.app.R;
import com.velbevik.dao.model.container.travel.StringHelper;
import com.velbevik.view.travel.destination.TripEntryActivity;

import app.util3.PermissionRequester;
import androidx.core.app.NotificationCompat;
import util.AppUtils;

public class CruiseBroadcastReceiver extends BroadcastReceiver {
    /**
     * Request code for the tap intents of both cruise notifications.
     */
    public static final int defaultId = 0;
    /**
     * Cancel the return-to-ship alarm and remove its saved time.
     * @param id: Schedule unique ID
     * @param context: context
     */
    public static void cancelSaveTimeAlarm(int id, Context context) {
        UserPrefs.getInstance(context).removeKey("key.SAVE_TIME_" + id);
        // AlarmManager.cancel matches on the request code and on the intent's action, component
        // and data, so both must equal the ones used when the alarm was set.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 122, buildReturnToShipIntent(id, context), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // A null AlarmManager skips the cancel, but by then the preference key has already been
        // removed.
        if (manager != null) {
            manager.cancel(pendingIntent);
        }
    }
    /**
     * Cancel the return-to-saved-location alarm and remove its saved time.
     * @param id: Schedule unique ID
     * @param context: context
     */
    public static void cancelReturnAlarm(int id, Context context) {
        UserPrefs.getInstance(context).removeKey("key.SAVE_TIME_T_TIME_" + id);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 122, buildReturnToSavedLocationIntent(id, context), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (manager != null) {
            manager.cancel(pendingIntent);
        }
    }

    public static Intent buildReturnToShipIntent(int id, Context context) {
        return PermissionRequester.buildIntent(id, StringHelper.appendPackageName(context, new StringBuilder(), ".action.CR"), CruiseBroadcastReceiver.class, context);
    }

    public static Intent buildReturnToSavedLocationIntent(int id, Context context) {
        return PermissionRequester.buildIntent(id, StringHelper.appendPackageName(context, new StringBuilder(), ".action.CR.T"), CruiseBroadcastReceiver.class, context);
    }

    public static void showReturnToShipNotification(Context context, String JSON) {
        // Both cruise notifications use id 122, so posting one replaces the other if it is still
        // shown.
        int id = 122;
        String title = context.getString(R.string.Cruise);
        String body = context.getString(R.string.It_s_time_to_head_back_to_your_ship__);
        Intent intentIn = new Intent(context, TripEntryActivity.class);
        intentIn.putExtra("KEY_MODE", 1122356);
        intentIn.putExtra("BCD_51", JSON);
        intentIn.putExtra("BCD_N_1", id);
        intentIn.putExtra("NOTIFICATION_ID", id);
        intentIn.putExtra("title_key", title);
        // Only this variant sets ACTION_VIEW on the tap intent.
        intentIn.setAction(Intent.ACTION_VIEW);
        intentIn.addCategory(Intent.CATEGORY_LAUNCHER);
        intentIn.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pendingIntent = AppUtils.buildPendingIntent(defaultId, context, intentIn);
        // The ALERT_SHIP_1 channel is registered under the Route string name, separate from the
        // ALERT_CHANNEL_1 alerts.
        NotificationManager manager = AppUtils.createNotificationChannel(context.getString(R.string.Route), "ALERT_SHIP_1", true, context);
        NotificationCompat.Builder builder = AppUtils.buildNotification(title, body, body, "ALERT_SHIP_1", pendingIntent, context);
        manager.notify(id, builder.build());
    }

    public static void showReturnToSavedLocationNotification(Context context, String JSON) {
        int id = 122;
        String title = context.getString(R.string.app_icon_name);
        String body = context.getString(R.string.It_s_time_to_head_back_to_your_saved_location__);
        Intent intentIn = new Intent(context, TripEntryActivity.class);
        intentIn.putExtra("KEY_MODE", 1122357);
        intentIn.putExtra("BCD_51", JSON);
        intentIn.putExtra("BCD_N_1", id);
        intentIn.putExtra("NOTIFICATION_ID", id);
        intentIn.putExtra("title_key", title);
        intentIn.addCategory(Intent.CATEGORY_LAUNCHER);
        intentIn.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pendingIntent = AppUtils.buildPendingIntent(defaultId, context, intentIn);
        NotificationManager manager = AppUtils.createNotificationChannel(context.getString(R.string.Route), "ALERT_SHIP_1", true, context);
        NotificationCompat.Builder builder = AppUtils.buildNotification(title, body, body, "ALERT_SHIP_1", pendingIntent, context);
        manager.notify(id, builder.build());
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        try {
            // The action strings are compared whole, so .action.CR never also matches
            // .action.CR.T.
            if ((context.getPackageName() + ".action.CR").equalsIgnoreCase(intent.getAction())) {
                String JSON = intent.getStringExtra("BCD_51");
                showReturnToShipNotification(context, JSON);
            } else if ((context.getPackageName() + ".action.CR.T").equalsIgnoreCase(intent.getAction())) {
                String JSON = intent.getStringExtra("BCD_51");
                showReturnToSavedLocationNotification(context, JSON);
            }
        } catch (Exception ignore) {}
    }
}
