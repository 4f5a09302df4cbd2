/*
 * Background work that turns geofence hits into user notifications, reading the triggering ids
 * from the input key "geofenceRequestIdList" and branching on the integer "MODE". In mode 1 the
 * ids are notification SKUs: matching znotification rows for the current user are each posted as
 * an alert that opens TripEntryActivity and saved to history, then their geofences are removed and
 * the rows dismissed. In any other mode the ids are POI primary keys: geofence ordering in ZPOI is
 * reset and renumbered for these POIs, then one alert is posted for a single POI or one summary
 * alert for several. While running, the worker shows the ongoing location notification built by
 * createNotification under id 121.
 */
package com.velbevik.dao.services.location.geofence.notification;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.location.Location;

import androidx.work.WorkerParameters;

import com.alivetravel.app.R;
import com.velbevik.dao.model.container.travel.StringHelper;
import com.velbevik.receiver.ScheduleNotificationBroadcastReceiver;
import com.velbevik.view.GuideContainerSplashScreenActivity;
import com.velbevik.view.browse.list.geofence.DravoLiaGeofenceListActivity;
import com.velbevik.view.poi.BrowseResultPoiGeofenceActivity;
import com.velbevik.view.travel.destination.TripEntryActivity;
import com.velbevik.workers.BaseWorker;

import alerts.NotificationHistory;

import app.poi2.NotificationDao;
import app.poi2.Poi;

import app.geofence2.GeofenceManager;

import androidx.core.app.NotificationCompat;

import java.util.ArrayList;

import app.compat.ColorUtils;

import app.location4.LocationCache;

import model.ScheduledNotification;

import app.locale.UserPrefs;

import app.travel.util.TravelUtils;

import app.database.BaseDao;
import app.database.TravelDatabase;

import utils.AppUtils;
import utils.MapUtils;
import app.util5.SessionStore;

import app.compat3.StringBuilders;

import androidx.work.ForegroundInfo;
import androidx.work.ListenableWorker;

public class GeofenceNotificationWorker extends BaseWorker {
    public GeofenceNotificationWorker(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
    }
    
    /**
     * Builds the foreground notification for this worker on channel LOC_CHANNEL_2, set up through
     * createNotificationChannel before the builder refers to it; tapping it opens
     * GuideContainerSplashScreenActivity. The id 121 given to createForegroundInfo is the same
     * value getNotificationId returns, so both refer to one notification.
     */
    @Override
    public final ForegroundInfo createNotification(int stringId, String str) {
        Context context = getApplicationContext();
        AppUtils.createNotificationChannel(context.getString(R.string.Location_updates),
                "LOC_CHANNEL_2", false, context);
        Intent forDummyIntent = new Intent(context, GuideContainerSplashScreenActivity.class);
        forDummyIntent.setFlags(335544320);
        String txt = context.getString(R.string.Providing_location_based_push_notifications);
        NotificationCompat.Builder notBuilder = new NotificationCompat.Builder(context, "LOC_CHANNEL_2");
        notBuilder.setColor(ColorUtils.getColor(context, R.color.mainColor));
        notBuilder.setSmallIcon(android.R.drawable.ic_menu_mylocation);
        notBuilder.setColor(ColorUtils.getColor(context, R.color.mainColor));
        notBuilder.setContentTitle(context.getString(R.string.Using_your_location));
        notBuilder.setContentText(txt);
        notBuilder.setOngoing(true);
        notBuilder.setPriority(-2);
        notBuilder.setCategory("service");
        notBuilder.setAutoCancel(true);
        notBuilder.setStyle(null);
        notBuilder.setContentIntent(PendingIntent.getActivity(context, 0,
                forDummyIntent, 201326592));
        return TravelUtils.createForegroundInfo(121, notBuilder.build(), context);
    }
    
    /**
     * Must stay equal to the id used in createNotification.
     */
    @Override
    public final int getNotificationId() {
        return 121;
    }
    
    /**
     * Does the worker's job. It returns retry only when reading notifications in mode 1 throws an
     * exception, and every path that finishes normally returns success, including blank or absent
     * ids.
     */
    @Override
    public final ListenableWorker.Result getEmptyData() {
        String[] ids = null;
        // The id list is read from the raw key-value map and used only when it is a String array;
        // any other stored type leaves ids null, which then goes to isAllBlank.
        Object obj = getInputData().getKeyValueMap().get("geofenceRequestIdList");
        if (obj instanceof String[]) {
            ids = (String[]) obj;
        }
        if (AppUtils.isAllBlank(ids))
            return ListenableWorker.Result.success();
        // A missing MODE gives -1, which takes the POI branch like any value other than 1.
        int mode = getInputData().getInt("MODE", -1);
        Context context = getApplicationContext();
        if (mode == 1) {
            int notificationId;
            ArrayList<String> skuGeofenceList;
            String str;
            BaseDao baseDao;
            ArrayList<ScheduledNotification> alarmList;
            int i2;
            String appName;
            Intent actionIntent;
            String skuSubs;
            // Starts at the receiver's default value and is overwritten for each posted alert.
            notificationId = ScheduleNotificationBroadcastReceiver.DEFAULT_MODE;
            skuGeofenceList = new ArrayList<>();

            // Builds the body of the SQL IN list. For example, ids {"a1", "o'k"} give 'a1','o''k',
            // and a null element becomes 'null' through String.valueOf. Commas go only between
            // items. The same string is reused afterwards to dismiss the notifications.
            StringBuilder subscripBuilder = new StringBuilder();
            for (i2 = 0; i2 < ids.length; i2++) {
                // each SKU becomes a quoted SQL literal
                subscripBuilder.append("'").append(String.valueOf(ids[i2]).replace("'", "''")).append("'");
                if (i2 < ids.length - 1) {
                    subscripBuilder.append(",");
                }
            }
            skuSubs = subscripBuilder.toString();
            baseDao = TravelDatabase.getInstance(context);
            alarmList = new ArrayList<>();
            try {
                // Only rows with non-empty zdata, a SKU in the list and a zuserid equal to the
                // session share id are read, so a SKU without such a row produces no alert here.
                Cursor notificationData = baseDao.rawQuery("select  znotification.zsku as znotification_zsku , znotification.zdata as znotification_zdata , znotification.zmessage as "
                        + "znotification_zmessage , znotification.ZVOYAGEID as znotification_ZVOYAGEID , znotification.zuserid as znotification_"
                        + "ZUSERID  from znotification "
                        + " where  ifnull(znotification.zdata,'')!=''  and znotification.zsku in (" + skuSubs
                        + ")  and znotification.zuserid="
                        + SessionStore.getShareId(baseDao.context), null);
                try {
                    // The cursor is null-checked before iterating. If reading fails, the cursor is
                    // closed, any close error is attached as suppressed, and the original error is
                    // rethrown to the outer catch.
                    while (notificationData != null && notificationData.moveToNext()) {
                        alarmList.add(NotificationDao.readNotification(notificationData));
                    }
                } catch (Throwable th) {
                    try {
                        notificationData.close();
                    } catch (Throwable th2) {
                        th.addSuppressed(th2);
                    }
                    throw th;
                }
                if (notificationData != null) {
                    notificationData.close();
                }
            } catch (Exception e) {
                // Nothing has been posted at this point, so repeating the work does not duplicate
                // alerts.
                return ListenableWorker.Result.retry();
            }
            // Each non-null row produces one alert whose id comes from hashToInt of its SKU, so a
            // repeated SKU reuses the same notification id. The message is passed through the
            // user's localisation first.
            for (ScheduledNotification alarmObj : alarmList) {
                if (alarmObj != null) {
                    skuGeofenceList.add(alarmObj.sku);
                    appName = context.getString(R.string.app_icon_name);
                    str = UserPrefs.getInstance(context).getLocalizedText(alarmObj.message);
                    notificationId = AppUtils.hashToInt(alarmObj.sku);
                    // The extras give TripEntryActivity the notification id, app name, voyage id
                    // and localized text. The same id is the key of the pending intent made by
                    // buildPendingIntent.
                    actionIntent = new Intent(context, TripEntryActivity.class);
                    actionIntent.putExtra("KEY_MODE", 11251125);
                    actionIntent.putExtra("BCD_N_1", notificationId);
                    actionIntent.putExtra("BCD_N_1", notificationId);
                    actionIntent.putExtra("BCD_2", appName);
                    actionIntent.putExtra("is_load_web_view_key", true);
                    actionIntent.putExtra("BCD_N_2", alarmObj.voyageId);
                    actionIntent.putExtra("body_key", str);
                    actionIntent.setAction("android.intent.action.VIEW");
                    actionIntent.addCategory("android.intent.category.LAUNCHER");
                    actionIntent.setFlags(335544320);
                    AppUtils.createNotificationChannel(
                            context.getString(R.string.Alert), "ALERT_SCHEDULER_1", true, context)
                            .notify(notificationId, AppUtils.buildNotification(appName,
                                    str, str, "ALERT_SCHEDULER_1", AppUtils.buildPendingIntent(notificationId, context, actionIntent), context).build());
                    // History is saved only after the alert has been handed to notify, one entry
                    // per row.
                    NotificationHistory.saveNotification(alarmObj, context);
                }
            }
            // Only SKUs that produced an alert are removed from geofencing, and removeGeofences2
            // is skipped when there were none.
            if (!skuGeofenceList.isEmpty()) {
                GeofenceManager.removeGeofences2(skuGeofenceList, context);
            }
            // Every requested SKU is dismissed, including SKUs that had no matching row, using the
            // same quoted list as the query.
            NotificationDao.dismissNotifications(skuSubs, TravelDatabase.getInstance(context));
        } else {
            boolean isRunning = true;
            
            // Both resets run in every non-1 mode before any id is examined. All geofence
            // positions are cleared, so the renumbering below restarts from 1, and every subject
            // is marked as selected by the user.
            TravelDatabase notificationDatabase = TravelDatabase.getInstance(context);
            notificationDatabase.executeSafely("UPDATE ZPOI " +
                    " SET ZGEOFENCE_POSITION = null " +
                    " WHERE ZGEOFENCE_POSITION not null", null);
            notificationDatabase.executeSafely("update zsubject set ZISSELECTEDBYUSER=1", null);
            // A single id gets its own detailed alert, while several ids get one combined summary
            // alert.
            if (ids.length == 1) {
                // Only positive parsed ids are handled; anything else yields no update and no
                // alert.
                int poiIntId = AppUtils.parseIntObject(ids[0]);
                if (poiIntId > 0) {
                    // Sets this POI's position to one more than the current maximum, with null
                    // taken as 0, so right after the reset it becomes 1. The POI is also marked as
                    // notified.
                    notificationDatabase.executeSafely("UPDATE ZPOI " +
                            " SET  ZGEOFENCE_POSITION = (SELECT coalesce(MAX(ZGEOFENCE_POSITION),0) FROM ZPOI ) +1 , ZGEOFENCE_NOTIFIED=1 " +
                            " WHERE ZPOI.Z_PK=" + poiIntId, null);
                    // The alert is skipped when the summary cannot be loaded or its name is blank,
                    // but the position update above stays in place.
                    Poi poi = Poi.loadPoiSummary(poiIntId, notificationDatabase);
                    if (poi != null && !AppUtils.isBlank(poi.name)) {
                        String str = poi.name;

                        // With a cached fix, the distance in metres is appended after the
                        // localized "at" word. For example, "Harbour" 350 m away becomes "Harbour
                        // at " followed by formatDistance's text, in metric or not per the user
                        // setting. A distance of 0.1 m or less leaves the name alone.
                        Location location = LocationCache.instance.getRecentLocation();
                        if (location != null) {
                            double distance = MapUtils.distanceMeters(location.getLatitude(),
                                    location.getLongitude(), poi.latitude, poi.longitude);
                            if (distance > 0.1) {
                                str = StringBuilders.startingWith(str + " ")
                                        .append(context.getString(R.string.at))
                                        .append(" ")
                                        .append(MapUtils.formatDistance(distance,
                                                UserPrefs.isMetric(context), context))
                                        .toString();
                                
                            }
                        }
                        // Checked just before posting, so no alert is shown once isRunning reports
                        // false.
                        isRunning = isRunning();
                        if (isRunning) {
                            int tripTypeId = poi.subjectId;
                            String TripUIId = poi.subjectType;
                            // The activity receives the POI id and its subject id and type, both
                            // as separate extras and joined with "###" under BCD_51, for example
                            // 42###7###city.
                            Intent intent3 = new Intent(context, BrowseResultPoiGeofenceActivity.class);
                            intent3.putExtra("KEY_MODE", 399);
                            intent3.putExtra("_id", poiIntId);
                            intent3.putExtra("ZSUBJECT_ZIDMTRIP", tripTypeId);
                            intent3.putExtra("ZSUBJECT_ZTYPE", TripUIId);
                            // Both the notification id and the pending-intent request code equal
                            // the POI id, so each POI has its own alert slot.
                            int notifyId = Math.max(1, poiIntId);
                            intent3.putExtra("BCD_N_1", notifyId);
                            intent3.putExtra("BCD_51", poiIntId + "###" + tripTypeId + "###" + TripUIId);
                            intent3.setAction("android.intent.action.VIEW");
                            intent3.addCategory("android.intent.category.LAUNCHER");
                            intent3.setFlags(335544320);
                            AppUtils.createNotificationChannel(context.getString(R.string.Alert), "ALERT_CHANNEL_1", false, context)
                                    .notify(notifyId, AppUtils.buildNotification(
                                            context.getString(R.string.New_Location_Found), str, str, "ALERT_CHANNEL_1", PendingIntent.getActivity(context, notifyId, intent3, 201326592), context).build());
                        }

                    }
                }
            } else if (ids.length > 0) {
                // str holds the first named POI and str3 up to two further names. totalCount
                // counts only named POIs that were added, so missing or blank-named POIs do not
                // use up one of the three places.
                int totalCount = 0;
                StringBuilder str3 = new StringBuilder();
                String str = "";
                // The loop stops as soon as isRunning reports false, and later ids get no position
                // update.
                for (String str4 : ids) {
                    isRunning = isRunning();
                    if (!isRunning) {
                        break;
                    }
                    int poiId = AppUtils.parseIntObject(str4);
                    // Every positive id is renumbered, even after the first three, so positions
                    // follow the order of the ids: after the reset, ids 5, 7 and 9 get positions
                    // 1, 2 and 3.
                    if (poiId >= 1) {
                        notificationDatabase.executeSafely("UPDATE ZPOI " +
                                " SET  ZGEOFENCE_POSITION = (SELECT coalesce(MAX(ZGEOFENCE_POSITION),0) FROM ZPOI ) +1 , ZGEOFENCE_NOTIFIED=1 " +
                                " WHERE ZPOI.Z_PK=" + poiId, null);
                        // only the first three names are shown
                        if (totalCount < 3) {
                            Poi poiNotification = Poi.loadPoiSummary(poiId, notificationDatabase);
                            if (poiNotification != null && !AppUtils.isBlank(poiNotification.name)) {
                                if (AppUtils.isBlank(str)) {
                                    str = StringBuilders.startingWith(str).append(poiNotification.name).toString();
                                } else {
                                    str3.append(poiNotification.name);
                                    String separator;
                                    // A newline follows each extra name except the one that
                                    // completes three, so names A, B and C give str "A" and str3
                                    // "B\nC".
                                    if (totalCount + 1 == 3) {
                                        separator = "";
                                    } else {
                                        separator = "\n";
                                    }
                                    str3.append(separator);
                                }
                                totalCount++;
                            }
                        }
                    }
                }
                // The summary alert is posted whenever the worker is still running, even if no
                // named POI was found and str is still empty.
                isRunning = isRunning();
                if (isRunning) {
                    Intent intent4 = new Intent(context, DravoLiaGeofenceListActivity.class);
                    intent4.putExtra("KEY_MODE", 399);
                    // All summary alerts share one fixed notification id and request code.
                    int notifyId = Math.max(1, 900011);
                    intent4.setAction("android.intent.action.VIEW");
                    intent4.addCategory("android.intent.category.LAUNCHER");
                    intent4.setFlags(335544320);
                    // The collapsed text is the first name alone, while the longer text passes
                    // str, a newline and str3 to concatThree.
                    AppUtils.createNotificationChannel(context.getString(R.string.Alert), "ALERT_CHANNEL_1", false, context)
                            .notify(notifyId,
                            AppUtils.buildNotification(context.getString(R.string.New_Location_Found), str, StringHelper.concatThree(str, "\n",
                                    str3.toString()), "ALERT_CHANNEL_1", PendingIntent.getActivity(context, notifyId, intent4, 201326592), context).build());
                }
            }
        }
        return ListenableWorker.Result.success();
    }
}
