/*
 * Receives Firebase Cloud Messaging events. A refreshed token is saved to UserPrefs and the
 * notif-sent flag is reset. Each incoming data message is routed by its notification_type, risk
 * fields, twi_action and voyage_id. Group chat, account thread and flight check-in messages are
 * handed on through an ordered broadcast limited to this app's package, with a result receiver
 * that gets the title, body and a notification id. The risk, voyage and fallback paths post a
 * notification on ALERT_CHANNEL_1 that opens GuideContainerSplashScreenActivity. Every path draws
 * its notification id from AppSettings.seededRandom and swallows its exceptions, so a malformed
 * message is dropped without posting anything.
 */
package com.velbevik.receiver;

import app.locale.UserPrefs;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.alivetravel.app.R;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.velbevik.view.GuideContainerSplashScreenActivity;

import java.util.Map;

import androidx.core.app.NotificationCompat;

import org.json.JSONObject;
import org.jsoup.Jsoup;

import result.AccountThreadResultReceiver;
import result.AlertResultReceiver;
import result.GroupChatResultReceiver;

import app.util5.AppSettings;
import util.AppUtils;

public class AppFirebaseMessagingService  extends FirebaseMessagingService {
    /**
     * Build JSON message.
     * @param data raw data
     * @return JSON format, or null when the data is empty
     */
    public static JSONObject buildMessageJson(Map<String, String> data) {
        // JSONObject(Map) copies each key and value, so a map with twi_title and twi_body gives an
        // object with those two keys. A null map throws NullPointerException at isEmpty, so
        // callers must pass a non-null map.
        return (data.isEmpty())? null : new JSONObject(data);
    }

    @Override
    public final void onNewToken(String token) {
        super.onNewToken(token);
        try {
            Context mContext = getApplicationContext();
            // The value stored under UFT_WEROIGER falls back to empty, and the comparison ignores
            // case, so a token that differs only in letter case counts as unchanged.
            String oldToken = AppUtils.stringOrDefault(UserPrefs.getInstance(mContext).q0("UFT_WEROIGER", ""), "");
            if (!oldToken.equalsIgnoreCase(token)) {
                // Only a changed token is written back, and UserPrefs.setNotifSent(false) is
                // called together with it.
                UserPrefs.getInstance(mContext).K0("UFT_WEROIGER", token);
                UserPrefs.setNotifSent(mContext, false);
            }
        } catch (Exception ignore) {}
    }

    @Override
    public final void onMessageReceived(RemoteMessage message) {
        Map<String, String> data = message.getData();
        // A message that carries only a notification payload has an empty data map, so it is
        // ignored here.
        if (AppUtils.isEmptyMap(data)) return;
        String typeNotification = "";
        if (!AppUtils.isBlank(typeNotification) && typeNotification.equalsIgnoreCase(data.get("notification_type"))) {
            JSONObject msgObj = buildMessageJson(data);
            Context mContext = getApplicationContext();
            try {
                if (msgObj == null) return;
                String mBody = msgObj.optString("twi_body");
                String mTitle = AppUtils.stringOrDefault(msgObj.optString("twi_title"), getString(R.string.app_icon_name));
                Intent intent = new Intent("ba4.com.alivetravel.app");
                intent.putExtra("BCD_N_2", UserPrefs.getInstance(mContext).encrypt(msgObj.toString()));
                intent.putExtra("KEY_MODE", 123128359);
                // nextInt(20) gives an id from 0 to 19. Posting under an id that is still on
                // screen replaces that notification.
                int notificationId = AppSettings.seededRandom.nextInt(20);
                intent.putExtra("BCD_N_1", notificationId);
                // setPackage limits delivery to receivers inside this app's package.
                intent.setPackage(mContext.getPackageName());
                // In an ordered broadcast the result receiver runs after every matching receiver,
                // starting from result code 0. The title and body reach it through its
                // constructor, not through extras.
                mContext.sendOrderedBroadcast(intent, null, new AlertResultReceiver(notificationId, msgObj, mTitle, mBody, 0), null, 0, null, null);
            } catch (Exception ignore) {}
        } else {
            // Routing order matters and the first match wins: group_chat, then account_thread,
            // then the risk fields, then twi_action, then voyage_id. So a message that has both
            // risk_level and voyage_id is shown as a risk alert.
            if ("group_chat".equalsIgnoreCase(data.get("notification_type"))) {
                String cid = AppUtils.stringOrDefault(data.get("voyageID"), "");
                String tid = AppUtils.stringOrDefault(data.get("threadID"), "");
                // Both the voyage id and the thread id are required; if either is missing or
                // blank, the message is dropped.
                if (AppUtils.isBlank(cid) || AppUtils.isBlank(tid)) return;
                Context mContext = getApplicationContext();
                JSONObject msgObj = buildMessageJson(data);
                try {
                    String mBody = msgObj.optString("twi_body");
                    String mTitle = AppUtils.stringOrDefault(msgObj.optString("twi_title"), getString(R.string.app_icon_name));
                    Intent intent = new Intent("ba1.com.alivetravel.app");
                    intent.putExtra("KEY_MODE", 123124356);
                    intent.putExtra("BCD_5", tid);
                    intent.putExtra("BCD_4", cid);
                    int notificationId = AppSettings.seededRandom.nextInt(20);
                    intent.putExtra("BCD_N_1", notificationId);
                    intent.setPackage(mContext.getPackageName());
                    // Unlike the other broadcast paths, this one carries no encrypted JSON. The
                    // receiver gets only the thread and voyage ids as extras.
                    mContext.sendOrderedBroadcast(intent, null, new GroupChatResultReceiver(tid, cid, mTitle, notificationId, mBody), null, 0, null, null);
                } catch (Exception ignore) {}
            } else if ("account_thread".equalsIgnoreCase(data.get("notification_type"))) {
                String tid = AppUtils.stringOrDefault(data.get("threadID"), "");
                if (AppUtils.isBlank(tid)) return;
                JSONObject msgObj = buildMessageJson(data);
                Context mContext = getApplicationContext();
                try {
                    if (msgObj == null) return;
                    String mBody = msgObj.optString("twi_body");
                    String mTitle = AppUtils.stringOrDefault(msgObj.optString("twi_title"), getString(R.string.app_icon_name));
                    // threadID is read again from the JSON built from the same data, so it holds
                    // the value that was checked above.
                    tid = msgObj.optString("threadID");
                    // optInt yields 0 when voyage_id is missing or not numeric, and it converts a
                    // numeric string such as "42" to 42.
                    int voyageId = msgObj.optInt("voyage_id");
                    Intent intent = new Intent("ba2.com.alivetravel.app");
                    intent.putExtra("BCD_5", tid);
                    intent.putExtra("BCD_4", voyageId);
                    intent.putExtra("agentNotification", true);
                    intent.putExtra("BCD_N_2", UserPrefs.getInstance(mContext).encrypt(msgObj.toString()));
                    intent.putExtra("KEY_MODE", 123128358);
                    int notificationId = AppSettings.seededRandom.nextInt(20);
                    intent.putExtra("BCD_N_1", notificationId);
                    intent.setPackage(mContext.getPackageName());
                    mContext.sendOrderedBroadcast(intent, null, new AccountThreadResultReceiver(tid, voyageId, notificationId, msgObj, mTitle, mBody), null, 0, null, null);
                } catch (Exception ignore) {}
            } else {
                Context mContext = getApplicationContext();
                // A message counts as a risk alert when either risk_level or risk_alert is
                // non-blank. Its text comes from title, advice and content instead of the twi_
                // fields.
                if (!AppUtils.isBlank(AppUtils.stringOrDefault(data.get("risk_level"), "")) || !AppUtils.isBlank(AppUtils.stringOrDefault(data.get("risk_alert"), ""))) {
                    JSONObject msgObj = buildMessageJson(data);
                    try {
                        if (msgObj == null) return;
                        String title = AppUtils.stringOrDefault(msgObj.optString("title"), "");
                        // The title falls back to advice; if both are empty, the notification gets
                        // an empty title.
                        title = AppUtils.stringOrDefault(title, AppUtils.stringOrDefault(msgObj.optString("advice"), ""));
                        String body = AppUtils.stringOrDefault(msgObj.optString("content"), "");
                        String bodyFormat = "";
                        int notificationId = AppSettings.seededRandom.nextInt(20);
                        Intent intent = new Intent(mContext, GuideContainerSplashScreenActivity.class);
                        intent.putExtra("KEY_MODE", 129874346);
                        intent.putExtra("BCD_N_1", notificationId);
                        intent.putExtra("BCD_N_2", UserPrefs.getInstance(mContext).encrypt(msgObj.toString()));
                        intent.setAction(Intent.ACTION_MAIN);
                        intent.addCategory(Intent.CATEGORY_LAUNCHER);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        // Existing PendingIntents are matched on this request code plus the
                        // intent's action, component and categories. FLAG_UPDATE_CURRENT then
                        // overwrites the extras of a matching one.
                        PendingIntent pendingIntent = PendingIntent.getActivity(mContext, notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                        try {
                            // Jsoup's text() drops tags and collapses whitespace, so "Stay
                            // <b>indoors</b>" becomes "Stay indoors".
                            bodyFormat = Jsoup.parse(body).text();
                        } catch (Exception ignore) {
                            // If parsing throws, only <br/> tags become newlines and any other
                            // markup stays in the text.
                            bodyFormat = AppUtils.stringOrDefault(body, "").replaceAll("<br/>", "\n");
                        }
                        // Short text: the plain text cut to 350 characters, or empty when blank
                        String textContent = bodyFormat;
                        if (!AppUtils.isBlank(textContent)) {
                            // For example, a 400-character text becomes its first 350 characters
                            // plus "...", 353 characters in all.
                            if (textContent.length() > 350) {
                                textContent = textContent.substring(0, 350) + "...";
                            }
                        } else {
                            textContent = "";
                        }
                        // Risk alerts and the other paths register ALERT_CHANNEL_1 under the Alert
                        // name; all of them post to the same channel id.
                        NotificationManager manager = AppUtils.createNotificationChannel(mContext.getString(R.string.Alert), "ALERT_CHANNEL_1", false, mContext);
                        // bodyFormat is the full plain text and textContent is the shortened one;
                        // both are handed to AppUtils.buildNotification.
                        NotificationCompat.Builder builder = AppUtils.buildNotification(title, bodyFormat, textContent, "ALERT_CHANNEL_1", pendingIntent, mContext);
                        manager.notify(notificationId, builder.build());
                    } catch (Exception ignore) {}
                } else if ("flight_online_checking".equalsIgnoreCase(data.get("twi_action"))) {
                    JSONObject msgObj = buildMessageJson(data);
                    try {
                        if (msgObj == null) return;
                        String mBody = msgObj.optString("twi_body");
                        String mTitle = AppUtils.stringOrDefault(msgObj.optString("twi_title"), getString(R.string.app_icon_name));
                        // This uses the same action string as the group chat path; only the
                        // KEY_MODE extra and the AlertResultReceiver differ.
                        Intent intent = new Intent("ba1.com.alivetravel.app");
                        intent.putExtra("BCD_N_2", UserPrefs.getInstance(mContext).encrypt(msgObj.toString()));
                        intent.putExtra("KEY_MODE", 1231243569);
                        int notificationId = AppSettings.seededRandom.nextInt(20);
                        intent.putExtra("BCD_N_1", notificationId);
                        intent.setPackage(mContext.getPackageName());
                        mContext.sendOrderedBroadcast(intent, null, new AlertResultReceiver(notificationId, msgObj, mTitle, mBody, 1), null, 0, null, null);
                    } catch (Exception ignore) {}
                } else if (AppUtils.parseIntObject(data.get("voyage_id")) > 0) {
                    JSONObject msgObj = buildMessageJson(data);
                    try {
                        if (msgObj == null) return;
                        String mTitle = AppUtils.stringOrDefault(msgObj.optString("twi_title"), mContext.getString(R.string.app_icon_name));
                        String body = AppUtils.stringOrDefault(msgObj.optString("twi_body"), "");
                        int notificationId = AppSettings.seededRandom.nextInt(20);
                        Intent intent = new Intent(mContext, GuideContainerSplashScreenActivity.class);
                        intent.putExtra("BCD_N_2", UserPrefs.getInstance(mContext).encrypt(msgObj.toString()));
                        intent.putExtra("KEY_MODE", 1231435694);
                        // The body goes out twice: in plain form as BCD_2, and inside the
                        // encrypted JSON.
                        intent.putExtra("BCD_2", body);
                        intent.putExtra("BCD_N_1", notificationId);
                        intent.setAction(Intent.ACTION_MAIN);
                        intent.addCategory(Intent.CATEGORY_LAUNCHER);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        PendingIntent pendingIntent = PendingIntent.getActivity(mContext, notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                        NotificationManager manager = AppUtils.createNotificationChannel(mContext.getString(R.string.Alert), "ALERT_CHANNEL_1", false, mContext);
                        NotificationCompat.Builder builder = AppUtils.buildNotification(mTitle, body, body, "ALERT_CHANNEL_1", pendingIntent, mContext);
                        manager.notify(notificationId, builder.build());
                    } catch (Exception ignore) {}
                } else {
                    JSONObject msgObj = buildMessageJson(data);
                    try {
                        if (msgObj == null) return;
                        String body = AppUtils.stringOrDefault(msgObj.optString("twi_body"), "");
                        String mTitle = AppUtils.stringOrDefault(msgObj.optString("twi_title"), getString(R.string.app_icon_name));
                        // poi_url is preferred over url; if neither is present, the URL is empty.
                        String mURL = AppUtils.stringOrDefault(msgObj.optString("poi_url"), AppUtils.stringOrDefault(msgObj.optString("url"), ""));
                        // The message is dropped only when the title, body and URL are all blank.
                        if (AppUtils.isBlank(mTitle) && AppUtils.isBlank(body) && AppUtils.isBlank(mURL)) return;
                        // A URL accepted by AppUtils.isValidHttpUrl selects mode 57800; anything
                        // else, including an empty URL, selects 57700.
                        int mode = (AppUtils.isValidHttpUrl(mURL))? 57800 : 57700;
                        int notificationId = AppSettings.seededRandom.nextInt(20);
                        Intent intent = new Intent(mContext, GuideContainerSplashScreenActivity.class);
                        intent.putExtra("KEY_MODE", mode);
                        intent.putExtra("BCD_2", body);
                        // BCD_51 packs the id and the URL with a ### separator; for example, id 7
                        // with an empty URL gives "7###".
                        intent.putExtra("BCD_51", notificationId + "###" + mURL);
                        intent.putExtra("BCD_N_1", notificationId);
                        intent.putExtra("BCD_N_2", UserPrefs.getInstance(mContext).encrypt(msgObj.toString()));
                        intent.setAction(Intent.ACTION_MAIN);
                        intent.addCategory(Intent.CATEGORY_LAUNCHER);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        PendingIntent pendingIntent = PendingIntent.getActivity(mContext, notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                        NotificationManager manager = AppUtils.createNotificationChannel(mContext.getString(R.string.Alert), "ALERT_CHANNEL_1", false, mContext);
                        NotificationCompat.Builder builder = AppUtils.buildNotification(mTitle, body, body, "ALERT_CHANNEL_1", pendingIntent, mContext);
                        manager.notify(notificationId, builder.build());
                    } catch (Exception ignore) {}
                }
            }
        }
    }
}
