/*
 * Schedules, shows and clears local flight check-in notifications through AlarmManager broadcasts
 * that this same receiver handles. scheduleCheckInNotification stores the title, body, transport
 * id, start date and encrypted voyage/transport JSON in a CFR intent. When that alarm fires,
 * onReceive posts the notification on ALERT_CHANNEL_1, records a flight_online_checkin message in
 * Firestore and arms a CANCEL_NOTIFICATION alarm for one hour after the start date. The CFRL
 * action posts a web-view variant with the same cancel step. cancelCheckInNotifications walks
 * plane-transport rows to cancel both kinds of alarm. Alarm times use the elapsed-since-boot
 * clock.
 */
package com.velbevik.receiver;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.SystemClock;
import android.support.v4.media.StringHelpers;

import com.alivetravel.app.R;
import com.bumptech.glide.e_2;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.FirebaseFirestore;
import com.velbevik.dao.model.container.travel.StringHelper;
import com.velbevik.view.travel.destination.TripEntryActivity;

import app.media.bundle.BundleCodec;

import androidx.core.app.NotificationCompat;

import java.time.OffsetDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import app.util3.PermissionRequester;
import time.TimeUtils;

import app.database.TravelDatabase;

import app.util5.SessionStore;
import util.AppUtils;
import app.locale.UserPrefs;

public class CheckInFlightBroadcastReceiver extends BroadcastReceiver {
    /**
     * Request code passed to AppUtils.buildPendingIntent for the tap intents of check-in
     * notifications.
     */
    public static final int defaultId = 0;
    /**
     * Cancel scheduled check-in alarms.
     * @param id ID, or -1 to use the ID stored in each row
     * @param context: context
     */
    public static void cancelCheckInNotifications(int id, Context context) {
        // The cursor is closed by try-with-resources, and any exception is swallowed, so a failed
        // cancel leaves the alarms in place without throwing.
        try (
            Cursor cursor = e_2.queryPlaneTransports(id, TravelDatabase.getInstance(context));
        ) {
            // For a fixed id, both intents are built once and reused for every row.
            Intent intentFlightNotification = PermissionRequester.buildIntent(id, context.getPackageName() + ".action.CFRL", CheckInFlightBroadcastReceiver.class, context);
            Intent intentCheckNotification = buildCheckInIntent(id, context);
            while (cursor != null && cursor.moveToNext()) {
                // Column 0 of each row is passed with each intent to AppUtils.cancelAlarm.
                int notificationId = cursor.getInt(0);
                // With id -1, each row's column 1 supplies the id for its own pair of intents, so
                // the alarms of every returned transport are cancelled.
                if (id == -1) {
                    int transportId = cursor.getInt(1);
                    AppUtils.cancelAlarm(notificationId, context, PermissionRequester.buildIntent(transportId, context.getPackageName() + ".action.CFRL", CheckInFlightBroadcastReceiver.class, context));
                    AppUtils.cancelAlarm(notificationId, context, buildCheckInIntent(transportId, context));
                } else {
                    AppUtils.cancelAlarm(notificationId, context, intentFlightNotification);
                    AppUtils.cancelAlarm(notificationId, context, intentCheckNotification);
                }
            }
        } catch (Exception ignore) {}
    }

    public static void scheduleCancelNotification(int id, long delay, Context context) {
        Intent intent = new Intent(context, CheckInFlightBroadcastReceiver.class);
        intent.setAction(context.getPackageName() + ".action.CANCEL_NOTIFICATION");
        intent.putExtra("NOTIFICATION_ID", id);
        // FLAG_ONE_SHOT allows the PendingIntent to be sent only once. The request code is the
        // notification id, so a second call for the same id updates the pending one.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, id, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // Callers in this class pass an elapsed-since-boot time in milliseconds that already
        // includes SystemClock.elapsedRealtime().
        AppUtils.scheduleAlarm(AlarmManager.ELAPSED_REALTIME_WAKEUP, delay, pendingIntent, context);
    }

    public static Intent buildCheckInIntent(int id, Context context) {
        // The action is the package name followed by .action.CFR, which is the string onReceive
        // compares against.
        return PermissionRequester.buildIntent(id, StringHelper.appendPackageName(context, new StringBuilder(), ".action.CFR"), CheckInFlightBroadcastReceiver.class, context);
    }
    /**
     * Schedule local notification.
     * @param transportZoneId Transport ID, also the request code
     * @param times Time since boot, in seconds
     * @param context Context
     */
    public static void scheduleCheckInNotification(int transportZoneId, int voyageId, long times, String airline, String flightNumber, String destination, String start_date, Context context) {
        // The intent is built from voyageId, while the PendingIntent's request code is
        // transportZoneId.
        Intent intent = buildCheckInIntent(voyageId, context);
        String AppName = context.getString(R.string.app_icon_name);
        String FK_wro = AppUtils.stringOrDefault(airline, "");
        String FF_lno = AppUtils.stringOrDefault(flightNumber, "");
        String THI_dest = AppUtils.stringOrDefault(destination, "");
        // For example, airline XY, flight 123 to Oslo gives "XY 123 ✈️ Oslo:" followed by a
        // newline and the availability text; null parts become empty.
        String body = FK_wro + " " + FF_lno + " \u2708\ufe0f " + THI_dest
            + ":\n"
            + context.getString(R.string.Online_check_in_is_now_available);
        intent.putExtra("TITLE_KEY", AppName);
        intent.putExtra("body_key", body);
        intent.putExtra("TRANSPORT_ID_KET", transportZoneId);
        intent.putExtra("START_DATE_TZR", start_date);
        JSONObject data = new JSONObject();
        try {
            data.put("voyage_id", voyageId);
            data.put("transport_id", transportZoneId);
        } catch (JSONException ignore) { }
        // The voyage and transport ids travel encrypted in BCD_N_2 and are decrypted again in
        // onReceive for the Firestore record.
        intent.putExtra("BCD_N_2", UserPrefs.getInstance(context).encrypt(data.toString()));
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, transportZoneId, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // times is in seconds, so 7200 becomes a trigger at 7,200,000 ms on the elapsed clock.
        AppUtils.scheduleAlarm(AlarmManager.ELAPSED_REALTIME_WAKEUP, times * 1000, pendingIntent, context);
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // Actions are compared whole and without regard to case, so .action.CFR and .action.CFRL
        // never match each other.
        if (StringHelper.appendPackageName(context, new StringBuilder(), ".action.CANCEL_NOTIFICATION").equalsIgnoreCase(intent.getAction())) {
            int notificationId = intent.getIntExtra("NOTIFICATION_ID", -1);
            AppUtils.cancelNotification(notificationId, context);
        } else if (StringHelper.appendPackageName(context, new StringBuilder(), ".action.CFR").equalsIgnoreCase(intent.getAction())) {
            String title = intent.getStringExtra("TITLE_KEY");
            String body = intent.getStringExtra("body_key");
            int zoneId = intent.getIntExtra("TRANSPORT_ID_KET", 0);
            Intent intentIn = new Intent(context, TripEntryActivity.class);
            intentIn.putExtra("KEY_MODE", 1125);
            intentIn.putExtra("TITLE_KEY", title);
            intentIn.putExtra("body_key", body);
            // The transport id is both the id of this notification and the id given to the later
            // cancel alarm.
            intentIn.putExtra("NOTIFICATION_ID", zoneId);
            String JSON = intent.getStringExtra("BCD_N_2");
            intentIn.putExtra("BCD_N_2", JSON);
            // Every check-in notification uses the same defaultId request code for its tap intent.
            PendingIntent pendingIntent = AppUtils.buildPendingIntent(defaultId, context, intentIn);
            NotificationManager manager = AppUtils.createNotificationChannel(context.getString(R.string.Alert), "ALERT_CHANNEL_1", true, context);
            NotificationCompat.Builder builder = AppUtils.buildNotification(title, body, body, "ALERT_CHANNEL_1", pendingIntent, context);
            builder.addAction(2131231101, context.getString(R.string.Online_check_in), pendingIntent);
            manager.notify(zoneId, builder.build());

            CollectionReference collectionMessages = FirebaseFirestore.getInstance().collection("apps/alive_travel_app/messages");
            // If the decoded JSON lacks voyage_id or transport_id, optInt records 0 for that
            // field.
            JSONObject sourceData = AppUtils.parseJsonOrEmpty(UserPrefs.getInstance(context).decrypt(JSON));
            int transportId = sourceData.optInt("transport_id");
            // The nid joins the transport id with the "flight_check_in_" prefix through
            // StringHelpers.prefixed, and it is stored both at the top level and inside Data.
            String nid = StringHelpers.prefixed(transportId, "flight_check_in_");
            Map<String, Object> messageBody = new HashMap<>();
            messageBody.put("Body", body);
            Map<String, Object> dataJson = new HashMap<>();
            dataJson.put("alert", body);
            dataJson.put("nid", nid);
            dataJson.put("voyage_id", sourceData.optInt("voyage_id"));
            dataJson.put("transport_id", transportId);
            messageBody.put("Data", dataJson);
            messageBody.put("createdAt", new Date());
            messageBody.put("deleted", false);
            messageBody.put("nid", nid);
            messageBody.put("read", false);
            messageBody.put("type", "flight_online_checkin");
            messageBody.put("userId", SessionStore.getShareId(context));
            messageBody.put("device", "android");

            // The Firestore write is asynchronous; the notification is already posted whether or
            // not the write succeeds.
            collectionMessages.add(messageBody).addOnCompleteListener(new BundleCodec(24));
            String startDate = intent.getStringExtra("START_DATE_TZR");
            if (!AppUtils.isBlank(startDate)) {
                // The cancel time is the flight start plus one hour. For example, if that moment
                // is 3,600,000 ms away and elapsedRealtime() returns 500,000, the cancel alarm
                // fires at 4,100,000. parse throws DateTimeParseException for text that is not in
                // ISO date-time form.
                OffsetDateTime wrappedDateTime = OffsetDateTime.parse(startDate, DateTimeFormatter.ISO_DATE_TIME).plusHours(1);
                long elapsedRealtimeByLocalTime = SystemClock.elapsedRealtime();
                long nowTime = TimeUtils.durationFromNow(wrappedDateTime).toMillis() + elapsedRealtimeByLocalTime;
                scheduleCancelNotification(zoneId, nowTime, context);
            }
        } else if (StringHelper.appendPackageName(context, new StringBuilder(), ".action.CFRL").equalsIgnoreCase(intent.getAction())) {
            String title = intent.getStringExtra("TITLE_KEY");
            String body = intent.getStringExtra("body_key");
            int id = intent.getIntExtra("TRANSPORT_ID_KET", 0);
            Intent intentIn = new Intent(context, TripEntryActivity.class);
            // The CFRL variant opens TripEntryActivity in web-view mode. Unlike CFR, it writes
            // nothing to Firestore and adds no action button.
            intentIn.putExtra("KEY_MODE", 58400);
            intentIn.putExtra("NOTIFICATION_ID", id);
            intentIn.putExtra("title_key", title);
            intentIn.putExtra("is_load_web_view_key", true);
            String mJSON = intent.getStringExtra("BCD_N_2");
            intentIn.putExtra("BCD_N_2", mJSON);
            intentIn.putExtra("BCD_2", body);
            PendingIntent pendingIntent = AppUtils.buildPendingIntent(defaultId, context, intentIn);
            NotificationManager manager = AppUtils.createNotificationChannel(context.getString(R.string.Alert), "ALERT_CHANNEL_1", true, context);
            NotificationCompat.Builder builder = AppUtils.buildNotification(title, body, body, "ALERT_CHANNEL_1", pendingIntent, context);
            manager.notify(id, builder.build());
            String startDate = intent.getStringExtra("START_DATE_TZR");
            if (!AppUtils.isBlank(startDate)) {
                OffsetDateTime wrappedDateTime = OffsetDateTime.parse(startDate, DateTimeFormatter.ISO_DATE_TIME).plusHours(1);
                long elapsedRealtimeByLocalTime = SystemClock.elapsedRealtime();
                long nowTime = TimeUtils.durationFromNow(wrappedDateTime).toMillis() + elapsedRealtimeByLocalTime;
                scheduleCancelNotification(id, nowTime, context);
            }
        }
    }
}
