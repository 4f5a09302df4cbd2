/*
 * Turns a trip's scheduled-notification rows into elapsed-realtime alarms or stored geofence
 * records, and handles the broadcasts those alarms later deliver. processScheduledNotifications
 * walks the rows from AppSettings.queryVoyageNotifications and fills message placeholders through
 * the replaceIfPresent-based template helpers. For each row it works out a send time or a time
 * window, builds an action payload and saves a ScheduledNotification; time-triggered rows also get
 * an alarm through scheduleAlarm. The removal helpers undo this by cancelling alarms with the same
 * request codes and intent actions and by deleting the stored rows, so rescheduleVoyage must clean
 * up before a new pass. onReceive dispatches on four actions: cancelling a notification, turning
 * geofencing on (and enqueuing ScheduleGeofenceLocationWorker) or off, and posting a scheduled
 * notification.
 */
package com.velbevik.receiver;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Handler;
import android.os.SystemClock;

import com.alivetravel.app.R;
import com.google.android.gms.location.GeofencingClient;
import com.google.android.gms.location.LocationServices;
import com.velbevik.dao.model.container.travel.StringHelper;
import com.velbevik.view.travel.destination.TripEntryActivity;
import com.velbevik.workers.BaseWorker;
import com.velbevik.workers.location.ScheduleGeofenceLocationWorker;
import com.zentatec.ngx.SKCoordinate;

import app.poi2.AppSettings;
import app.poi2.Traveler;

import app.media.bundle.BundleCodec;

import app.geofence2.GeofenceManager;

import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import app.util3.PermissionRequester;
import system.SystemUtils;

import app.database.BaseDao;
import app.database.GuideStore;
import app.database.TravelDatabase;

import androidx.work.ExistingWorkPolicy;

import app.database2.TravelDataHelper;
import app.database2.WorkManagerHelper;

import utils.AppUtils;
import app.util5.SessionStore;

import app.trip.TripQueries;

import app.locale.UserPrefs;

import app.reminder.NotificationScheduleTask;

import app.executor2.BackgroundExecutor;

import app.location.tracking.BackgroundAction;

import model.ScheduledNotification;

import geo.GeoPoint;

public class ScheduleNotificationBroadcastReceiver extends BroadcastReceiver {

    public static final int DEFAULT_MODE = 0;

    /**
     * Fills accommodation placeholders from the split data fields of a source type 3 row. Index 1
     * feeds both [accommodation_name] and [hotel_name], 2 and 3 the check-in and check-out times,
     * 6 the cancellation conditions and 7 the benefits. Each step returns null as soon as
     * replaceIfPresent does, and the caller then drops the row. Blank times stay blank here,
     * unlike the 12:00 and 09:00 defaults used for scheduling, so a template that mentions a
     * missing time yields null.
     */
    public static String fillTemplate(String msgTemplate, String[] unpackedData) {
        msgTemplate = replaceIfPresent(msgTemplate, "[accommodation_name]", unpackedData[1]);
        if (msgTemplate == null) {
            return null;
        }
        msgTemplate = replaceIfPresent(msgTemplate, "[hotel_name]", unpackedData[1]);
        if (msgTemplate == null) {
            return null;
        }
        msgTemplate = replaceIfPresent(msgTemplate, "[check_in_time]", AppUtils.stringOrDefault(unpackedData[2], ""));
        if (msgTemplate == null) {
            return null;
        }
        msgTemplate = replaceIfPresent(msgTemplate, "[check_out_time]", AppUtils.stringOrDefault(unpackedData[3], ""));
        if (msgTemplate == null) {
            return null;
        }
        msgTemplate = replaceIfPresent(msgTemplate, "[cancellation_conditions]", unpackedData[6]);
        if (msgTemplate == null) {
            return null;
        }
        msgTemplate = replaceIfPresent(msgTemplate, "[benefits]", unpackedData[7]);
        return msgTemplate;
    }

    /**
     * Cancels the alarms of one trip. The first is the geofence-scheduling alarm, keyed by request
     * code 432908 and buildGeofenceIntent(tripId). Then each notification row gets its SCHEDULER
     * alarm cancelled, keyed by hashToInt of the row's znotificationid, the same value
     * processScheduledNotifications passes to scheduleAlarm as the request code. Rows with a blank
     * id are skipped, matching processScheduledNotifications, which never sets an alarm for them.
     * Any exception, including a failing query, is swallowed and ends the loop.
     */
    public static void removeVoyageGeofences(int tripId, Context context) {
        AppUtils.cancelAlarm(432908, context, buildGeofenceIntent(tripId, context));
        try (Cursor schedNotifCursor = AppSettings.queryVoyageNotifications(tripId, TravelDatabase.getInstance(context))) {
            // Built once outside the loop because only the request code differs between these
            // alarms; trip id and action are the same for every row.
            Intent schedIntent = PermissionRequester.buildIntent(tripId, context.getPackageName() + ".action.SCHEDULER", ScheduleNotificationBroadcastReceiver.class, context);
            while (schedNotifCursor != null && schedNotifCursor.moveToNext()) {
                String notifId = TravelDataHelper.getStringColumn("znotificationid", schedNotifCursor);
                if (!AppUtils.isBlank(notifId)) {
                    AppUtils.cancelAlarm(AppUtils.hashToInt(notifId), context, schedIntent);
                }
            }
        } catch (Exception sqle) {
        }
    }

    /**
     * Collects the zsku of every znotification row of the trip and hands the whole list to
     * GeofenceManager.removeGeofences2 in one call. A failing query is swallowed, and whatever was
     * read so far, possibly nothing, is still passed on.
     */
    public static void clearVoyageSkus(int tripId, Context context) {
        BaseDao travelDB = TravelDatabase.getInstance(context);
        ArrayList<String> geofenceSkus = new ArrayList<>();
        try (Cursor skusCursor = travelDB.rawQuery2("select  znotification.zsku as znotification_zsku  from znotification  where  znotification.ZVOYAGEID = ? ",
                new String[]{"" + tripId})) {
            while (skusCursor != null && skusCursor.moveToNext()) {
                // Values are added as returned, with no blank or duplicate filtering.
                geofenceSkus.add(TravelDataHelper.getStringColumn("znotification_zsku", skusCursor));
            }
        } catch (Exception sqle) {
        }
        GeofenceManager.removeGeofences2(geofenceSkus, context);
    }

    /**
     * Tears down scheduling for every trip. It removes the geofences registered with the
     * GeofenceBroadcastReceiver PendingIntent, switches geofencing off, cancels both geofence on
     * and off alarms and empties the two notification tables. Geofence removal runs through the
     * returned task, so the database cleanup below does not wait for its result; an exception
     * while building the removal request is swallowed.
     */
    public static void removeAllScheduledNotifications(Context context) {
        List<String> geofenceSKUs = new ArrayList<>();

        Context entryContext = context.getApplicationContext();

        GeofencingClient gClient = LocationServices.getGeofencingClient(context);

        try {

            GeofencingClient geofencingClient = LocationServices.getGeofencingClient(context);
            // Android matches PendingIntents by component, action, data and categories but not
            // extras, so the MODE extra does not change which registration is found; request code
            // 0 and this receiver must match the ones used when the geofences were added.
            Intent intent = new Intent(entryContext, GeofenceBroadcastReceiver.class);
            intent.putExtra("MODE", 1);

            PendingIntent pendingIntent = PendingIntent.getBroadcast(
                    entryContext,
                    0,
                    intent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
            );

            geofencingClient.removeGeofences(pendingIntent)
                    .addOnSuccessListener(new BundleCodec(12))
                    .addOnFailureListener(new BundleCodec(13));

        } catch (Exception ex) {
        }

        GeofenceManager.setGeofencingEnabled(context, false);
        // Both alarms are cancelled with trip id -1; request code 432908 pairs with the .GEOFENCE
        // action and 432909 with .GEOFENCE.off.
        AppUtils.cancelAlarm(432908, context, buildGeofenceIntent(-1, context));
        int rgCancelCode = 432909;
        AppUtils.cancelAlarm(rgCancelCode, context, PermissionRequester.buildIntent(-1, StringHelper.appendPackageName(context, new StringBuilder(), ".action.SCHEDUL.GEOFENCE.off"), ScheduleNotificationBroadcastReceiver.class, context));

        BaseDao travelDB = TravelDatabase.getInstance(context);
        // runQuery gets no condition here, while rescheduleVoyage passes one to limit it to a
        // trip's unfired rows; the relation table is likewise deleted with a null where clause, so
        // neither table is filtered by trip or user.
        travelDB.runQuery("znotification", null, null);
        travelDB.dbHolder.delete("ZSCHEDULENOTIFICATIONRELATION", null, null);
    }

    /**
     * Fills the account, traveler and trip placeholders named below, taking the account and trip
     * names from the cursor's current row and the person's names from the Traveler loaded once per
     * run. It stops at the first null from replaceIfPresent, so a template that mentions
     * [first_name] for a traveler without one yields null and the row is not scheduled.
     */
    public static String fillTravelerTemplate(String msgTemplate, Traveler traveler, Cursor schedCursor, Context context) {
        //[account_name], [first_name], [last_name], [trip_name]
        msgTemplate = replaceIfPresent(msgTemplate, "[account_name]", TravelDataHelper.getStringColumn("ZGROUPINFO_ACCOUNT_NAME", schedCursor));
        if (msgTemplate == null) {
            return null;
        }
        msgTemplate = replaceIfPresent(msgTemplate, "[first_name]", traveler.firstName == null ? null : traveler.firstName );
        if (msgTemplate == null) {
            return null;
        }
        msgTemplate = replaceIfPresent(msgTemplate, "[last_name]", traveler.lastName == null ? null : traveler.lastName);
        if (msgTemplate == null) {
            return null;
        }
        msgTemplate = replaceIfPresent(msgTemplate, "[trip_name]", TravelDataHelper.getStringColumn("ZVOYAGE_ZNAME", schedCursor));
        if (msgTemplate == null) {
            return null;
        }

        return msgTemplate;
    }

    /**
     * Default geofence radius in metres by source type id: 4 gives 2000, 5 and 6 give 1000, and
     * every other id, such as 1, 2, 3 or 7, gives 500. processScheduledNotifications uses it
     * unless a type 2 row carries its own radius or a km or mi distance overrides it.
     */
    public static int getRadiusForType(int type) {
        final int radius;
        if (type == 4) {
            radius = 2000;
        } else if (type == 6 || type == 5) {
            radius = 1000;
        } else {
            radius = 500;
        }
        return radius;
    }

    /**
     * Alarm intent whose action is the package name plus .action.SCHEDUL.GEOFENCE; onReceive
     * answers that action by enabling geofencing and enqueuing the location worker, and the
     * removal helpers rebuild it with the same trip id to cancel the alarm.
     */
    public static Intent buildGeofenceIntent(int tripId, Context context) {
        return PermissionRequester.buildIntent(tripId, StringHelper.appendPackageName(context, new StringBuilder(), ".action.SCHEDUL.GEOFENCE"),
                ScheduleNotificationBroadcastReceiver.class, context);
    }

    /**
     * Reads the start and end columns of the current row into a two-element array, start first.
     * For new-voyage rows (source types 4 to 6) the columns hold ISO date-time text with an
     * offset. A missing value becomes an empty string, which OffsetDateTime.parse rejects with an
     * exception that the caller's per-row catch turns into a skipped row. Other rows hold epoch
     * seconds as text, and blank or non-numeric values fall back to -1 before conversion.
     */
    public static OffsetDateTime[] readNotificationTimes(boolean isNewVoyage, Cursor scheduleNotificationCursor) {
        OffsetDateTime sendAtDateTime;
        OffsetDateTime sendAtDateTimeEnd;
        if (isNewVoyage) {
            sendAtDateTime = OffsetDateTime.parse(AppUtils.stringOrDefault(TravelDataHelper.getStringColumn("ZSCHEDULENOTIFICATION_ZSTART_DATE", scheduleNotificationCursor), ""), DateTimeFormatter.ISO_DATE_TIME);
            sendAtDateTimeEnd = OffsetDateTime.parse(AppUtils.stringOrDefault(TravelDataHelper.getStringColumn("ZSCHEDULENOTIFICATION_ZENDDATE", scheduleNotificationCursor), ""), DateTimeFormatter.ISO_DATE_TIME);
        } else {
            final String tmpTimestampColumnValue = TravelDataHelper.getStringColumn("ZSCHEDULENOTIFICATION_ZSTART_DATE", scheduleNotificationCursor);
            long startDateTimestamp = -1;
            if (!AppUtils.isBlank(tmpTimestampColumnValue)) {
                try {
                    startDateTimestamp = Long.parseLong(tmpTimestampColumnValue);
                } catch (Exception exc) {

                }
            }
            // The value goes to epochSecondsToUtcDateTime even when it is still -1, so the result
            // for a missing column depends on that helper.
            sendAtDateTime = com.bumptech.glide.d_2.epochSecondsToUtcDateTime(startDateTimestamp);
            long endDateTimestamp = -1;
            final String tmpEndDateTimestamp = TravelDataHelper.getStringColumn("ZSCHEDULENOTIFICATION_ZENDDATE", scheduleNotificationCursor);
            if (!AppUtils.isBlank(tmpEndDateTimestamp)) {
                try {
                    endDateTimestamp = Long.parseLong(tmpEndDateTimestamp);
                } catch (Exception exc) {

                }
            }
            sendAtDateTimeEnd = com.bumptech.glide.d_2.epochSecondsToUtcDateTime(endDateTimestamp);
        }
        OffsetDateTime[] result = new OffsetDateTime[2];
        result[0] = sendAtDateTime;
        result[1] = sendAtDateTimeEnd;
        return result;
    }

    /**
     * Picks the geofence coordinate for a transport object type from the transport JSON. Train
     * stations prefer the nested transport_departure_airport or transport_arrival_airport object
     * and otherwise fall back to the flat departure_ or arrival_ lat and lng fields. Airports use
     * only the nested object, and car rental pick-up and drop-off use only the flat fields. -500
     * lies outside every valid latitude and longitude and is what any other object type, a missing
     * object or a missing field yields.
     */
    public static GeoPoint resolveCoordinate(String objectType, JSONObject dataJSON) {
        double latitude = -500;
        double longitude = -500;
        switch (objectType) {
            case "departure_train_station":
                JSONObject trainAirportJSON = dataJSON.optJSONObject("transport_departure_airport");
                if (trainAirportJSON != null) {
                    latitude = trainAirportJSON.optDouble("latitude", -500);
                    longitude = trainAirportJSON.optDouble("longitude", -500);
                } else {
                    latitude = dataJSON.optDouble("departure_lat", -500);
                    longitude = dataJSON.optDouble("departure_lng", -500);
                }
                break;
            case "arrival_train_station":
                JSONObject trainAirportJSON2 = dataJSON.optJSONObject("transport_arrival_airport");
                if (trainAirportJSON2 != null) {
                    latitude = trainAirportJSON2.optDouble("latitude", -500);
                    longitude = trainAirportJSON2.optDouble("longitude", -500);
                } else {
                    latitude = dataJSON.optDouble("arrival_lat", -500);
                    longitude = dataJSON.optDouble("arrival_lng", -500);

                }
                break;
            case "departure_airport":
                JSONObject departureAirportJSON = dataJSON.optJSONObject("transport_departure_airport");
                if (departureAirportJSON != null) {
                    latitude = departureAirportJSON.optDouble("latitude", -500);
                    longitude = departureAirportJSON.optDouble("longitude", -500);
                }
                break;
            case "arrival_airport":
                JSONObject arrivalAirportJSON = dataJSON.optJSONObject("transport_arrival_airport");
                if (arrivalAirportJSON != null) {
                    latitude = arrivalAirportJSON.optDouble("latitude", -500);
                    longitude = arrivalAirportJSON.optDouble("longitude", -500);
                }
                break;
            case "car_rental_pick-up":
                latitude = dataJSON.optDouble("departure_lat", -500);
                longitude = dataJSON.optDouble("departure_lng", -500);
                break;
            case "car_rental_drop-off":
                latitude = dataJSON.optDouble("arrival_lat", -500);
                longitude = dataJSON.optDouble("arrival_lng", -500);
                break;
        }
        return new GeoPoint(latitude, longitude);
    }

    /**
     * Stores one notification row through GuideStore, with the schedule's notification id as sku.
     * Message and JSON payload are passed through encodeForStorage before storage. type is
     * "schedule" for alarm rows and "geofence" for location rows in processScheduledNotifications,
     * which calls finishTransaction on the same GuideStore once its loop ends.
     */
    public static void saveNotificationRecord(Traveler traveler, int tripId, String notificationId, String message,
                                              OffsetDateTime sendAtOffsetDateTime, OffsetDateTime sendAtOffsetDateTimeEnd, JSONObject payload, String type, UserPrefs userPrefs, Context context) {
        ScheduledNotification scheduledNotification = new ScheduledNotification();
        scheduledNotification.sku = notificationId;
        scheduledNotification.message = userPrefs.encodeForStorage(message);
        scheduledNotification.userId = traveler.userId;
        scheduledNotification.voyageId = tripId;
        scheduledNotification.startDate = sendAtOffsetDateTime;
        scheduledNotification.endDate = sendAtOffsetDateTimeEnd;
        scheduledNotification.data = userPrefs.encodeForStorage(payload.toString());
        scheduledNotification.type = type;
        GuideStore.getInstance(context).saveSafely(scheduledNotification, false);
    }

    /**
     * Placeholder rule shared by all template helpers. Blank text returns null, and text without
     * the placeholder is returned as is, whatever the value. A present placeholder with a blank
     * value returns null; otherwise every occurrence is replaced. Example: "Welcome to
     * [destination]" with "Rome" gives "Welcome to Rome", with "" gives null, and "Hello" stays
     * "Hello" for any value. Callers treat null as a reason not to schedule the row.
     */
    public static String replaceIfPresent(String rawText, String placeholder, String value) {
        if (AppUtils.isBlank(rawText)) {
            return null;
        }

        if (!rawText.contains(placeholder)) {
            return rawText;
        }

        if (AppUtils.isBlank(value)) {
            return null;
        }

        return rawText.replace(placeholder, value);
    }

    /**
     * Clears a trip before it is scheduled again. The alarm and geofence cleanup run first because
     * both read the trip's znotification rows to find ids and skus; deleting the rows first would
     * leave those alarms and geofences with nothing to look them up by. Only unfired rows of the
     * current share id are removed, a null ZFIRED counting as 0, while every relation row of the
     * trip goes. Any exception stops the remaining steps silently.
     */
    public static void rescheduleVoyage(int tripId, TravelDatabase travelDatabase) {
        try {
            Context ctx = travelDatabase.context;
            removeVoyageGeofences(tripId, ctx);
            clearVoyageSkus(tripId, ctx);

            // delete the unfired notifications of this trip for the current user
            travelDatabase.runQuery("znotification", " ifnull(znotification.ZFIRED,0)=0  and znotification.zvoyageid=" + tripId +
                    " and znotification.zuserid= " + SessionStore.getShareId(ctx), null);

            // remove from ZSCHEDULENOTIFICATIONRELATION
            String cond = "zvoyageid=" + tripId;
            travelDatabase.dbHolder.delete("ZSCHEDULENOTIFICATIONRELATION", cond, null);
        } catch (Exception ignored) {

        }
    }

    /**
     * Queues a NotificationScheduleTask for the trip on the I/O executor, but only when the app
     * has location permission (fine with coarse, or coarse alone) and location is switched on;
     * otherwise it returns without doing anything. processScheduledNotifications calls it with
     * allowSendNotification false after storing at least one geofence record.
     */
    public static void scheduleGeofenceUpdate(int tripId, Context context, boolean allowSendNotification) {
        if ((!AppUtils.hasFineAndCoarseLocation(context) && !AppUtils.hasCoarseLocationAccess(context))) {
            return;
        }
        final boolean locEnabled = SystemUtils.isLocationEnabled(context);
        if (!locEnabled) {
            return;
        }
        BackgroundExecutor.runOnIo(new NotificationScheduleTask(tripId, context, allowSendNotification));
    }

    /**
     * Sets a broadcast alarm that comes back to onReceive with the SCHEDULER action. millis is an
     * elapsedRealtime-based time such as toElapsedRealtime produces, and a negative value is
     * ignored. The notification id is the PendingIntent request code, and FLAG_UPDATE_CURRENT
     * keeps one PendingIntent per id and trip, with its extras updated to the latest call.
     */
    public static void scheduleAlarm(String message, int notificationId, String sku, long millis, int tripId, JSONObject payload, Context context) {
        if (millis < 0) {
            return;
        }
        Intent notificationIntent = PermissionRequester.buildIntent(tripId, StringHelper.appendPackageName(context, new StringBuilder(), ".action.SCHEDULER"), ScheduleNotificationBroadcastReceiver.class, context);
        // These extras are the ones the SCHEDULER branch of onReceive reads back: title, body, id,
        // sku and the encoded payload.
        notificationIntent.putExtra("TITLE_KEY", context.getString(R.string.app_icon_name));
        notificationIntent.putExtra("body_key", message);
        notificationIntent.putExtra("NOTIFICATION_ID", notificationId);
        notificationIntent.putExtra("NOTIFICATION_SKU", sku);
        UserPrefs userPrefs = UserPrefs.getInstance(context);
        notificationIntent.putExtra("BCD_N_2", userPrefs.encodeForStorage(payload.toString()));
        AppUtils.scheduleAlarm(2, millis,
                PendingIntent.getBroadcast(context, notificationId, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE), context);
    }

    /**
     * Schedules every notification row of a trip, or of all trips when tripId is -1, while the
     * worker keeps running. The trip is marked unscheduled and geofencing is disabled up front.
     * Each row is then filled, timed and saved, with alarms set for time triggers and geofence
     * records stored for location triggers. The scheduled flag is set again, and a geofence update
     * requested, only if the worker is still running at the end, so an interrupted pass leaves the
     * trip unscheduled. Each row has its own catch, so an exception drops only that row.
     */
    public static void processScheduledNotifications(int tripId, BaseWorker worker, TravelDatabase travelDatabase) {
        try (Cursor schedNotifCursor = AppSettings.queryVoyageNotifications(tripId, travelDatabase)) {
            // Kept because tripId is overwritten per row; -1 means rows of any trip, each
            // supplying its own ZVOYAGE_ZIDMTRIP.
            final int requestedTripId = tripId;
            int travelType = TripQueries.getTravelType(tripId, travelDatabase);
            TripQueries.setVoyageScheduled(tripId, travelDatabase, false);
            Context context = travelDatabase.context;
            GeofenceManager.setGeofencingEnabled(context, false);
            UserPrefs userPrefs = UserPrefs.getInstance(context);
            Traveler traveler = SessionStore.getInstance(context).loadUserData(context);
            if (schedNotifCursor != null) {
                schedNotifCursor.getCount();
            }
            boolean scheduleGeofenceEvent = false;
            // processing stops as soon as the worker is no longer running
            while (schedNotifCursor != null && schedNotifCursor.moveToNext() && worker.isRunning()) {
                try {
                    String notifId = TravelDataHelper.getStringColumn("znotificationid", schedNotifCursor);
                    String triggerValue = TravelDataHelper.getNonNullString("ZSCHEDULENOTIFICATION_ZTRIGGER", schedNotifCursor);
                    String message = TravelDataHelper.getStringColumn("ZSCHEDULENOTIFICATION_ZMESSAGE", schedNotifCursor);
                    String objectType = TravelDataHelper.getNonNullString("ZSCHEDULENOTIFICATION_ZOBJECT", schedNotifCursor);
                    String objectStatus = TravelDataHelper.getStringColumn("ZSCHEDULENOTIFICATION_ZOBJECTSTATUS", schedNotifCursor);
                    TravelDataHelper.getStringColumn("ZSCHEDULENOTIFICATION_ZNAME", schedNotifCursor);
                    String actionType = TravelDataHelper.getNonNullString("ZSCHEDULENOTIFICATION_ZACTION", schedNotifCursor);
                    int notificationSourceTypeId = TravelDataHelper.getIntColumn("SCHEDULENOTIFICATION_QUERY_TYPE", schedNotifCursor);
                    int guideId = TravelDataHelper.getIntColumn("ZSCHEDULENOTIFICATION_ZGUIDEID", schedNotifCursor);
                    String sendAtDelayType = TravelDataHelper.getNonNullString("ZSCHEDULENOTIFICATION_ZUNIT", schedNotifCursor);
                    String sendAtDelayTypeString = TravelDataHelper.getNonNullString("ZSCHEDULENOTIFICATION_ZSENDAT", schedNotifCursor);
                    int sendAtDelay = TravelDataHelper.getScheduleNotificationOffset(schedNotifCursor);
                    // Reset for each row so that a trip id taken from a previous row does not
                    // carry over.
                    tripId = requestedTripId;
                    if (tripId == -1) {
                        tripId = TravelDataHelper.getIntColumn("ZVOYAGE_ZIDMTRIP", schedNotifCursor);
                    }
                    // Rows whose trip cannot be determined, or that have no notification id, are
                    // skipped; the id is later hashed into the alarm request code.
                    if (tripId == -1 || AppUtils.isBlank(notifId)) {
                        continue;
                    }

                    String data;
                    // Source types 2, 4, 5, 6 and 7 are read through decryptColumn; all others are
                    // read as plain text.
                    if (notificationSourceTypeId != 4 && notificationSourceTypeId != 5 && notificationSourceTypeId != 6
                            && notificationSourceTypeId != 7 && notificationSourceTypeId != 2) {
                        data = TravelDataHelper.getNonNullString("ZSCHEDULENOTIFICATION_DATA", schedNotifCursor);
                    } else {
                        data = TravelDataHelper.decryptColumn("ZSCHEDULENOTIFICATION_DATA", schedNotifCursor, travelDatabase.context);
                    }

                    // The trip-role dates serve only as fallback window bounds for location
                    // triggers when a send date is null.
                    OffsetDateTime roleStartDateTime = com.bumptech.glide.d_2.epochSecondsToUtcDateTime(TravelDataHelper.getLongColumn("ZTI_TRIPROLE_RELATION_ZSTARTDATE", schedNotifCursor));
                    OffsetDateTime roleEndDateTime = com.bumptech.glide.d_2.epochSecondsToUtcDateTime(TravelDataHelper.getLongColumn("ZTI_TRIPROLE_RELATION_ZENDDATE", schedNotifCursor));
                    // Only source types 4 to 6 store ISO date-time text; this flag also decides
                    // later whether a send time keeps its stored offset.
                    boolean isNewVoyage = notificationSourceTypeId == 4 || notificationSourceTypeId == 5 || notificationSourceTypeId == 6;
                    OffsetDateTime[] arr = readNotificationTimes(isNewVoyage, schedNotifCursor);
                    OffsetDateTime sendAtDateTimeStart = arr[0];
                    OffsetDateTime sendAtDateTimeEnd = arr[1];

                    // Traveler placeholders are filled before the type-specific ones, and a null
                    // result at any step drops the row.
                    message = fillTravelerTemplate(message, traveler, schedNotifCursor, context);
                    if (message == null) {
                        continue;
                    }
                    // customRadius starts at the type default, and only source type 2 can change
                    // it, from data field 6.
                    int defaultRadius = getRadiusForType(notificationSourceTypeId);
                    double customRadius = defaultRadius;

                    double latitude;
                    double longitude;
                    int accommodationId;
                    int transportId;
                    boolean hasStartTime;
                    String scheduleNotificationSku;
                    switch (notificationSourceTypeId) {
                        case 1:
                            // Source type 1 gets fixed 09:00 and 16:00 times on its stored dates,
                            // coordinate 0,0 and no accommodation, transport or sku.
                            sendAtDateTimeStart = builtDateTime(sendAtDateTimeStart, "09:00");
                            sendAtDateTimeEnd = builtDateTime(sendAtDateTimeEnd, "16:00");
                            latitude = 0.0;
                            longitude = 0.0;
                            accommodationId = -1;
                            transportId = -1;
                            hasStartTime = false;
                            scheduleNotificationSku = "";
                            break;
                        case 2: {
                            // Type 2 data is a list separated by ---###---: 0 destination name, 1
                            // latitude, 2 longitude, 4 sku, 5 accommodation id, 6 radius, 7 start
                            // time, 8 end time and 9 guide id. Index 3 is not read, and a list too
                            // short for these indexes throws into the per-row catch.
                            String[] unpackedData = data.split("---###---");
                            if (unpackedData.length < 1) {
                                continue;
                            }
                            message = replaceIfPresent(message, "[destination]", unpackedData[0]);
                            if (message == null) {
                                continue;
                            }
                            latitude = AppUtils.parseDoubleOr(unpackedData[1], -500);
                            longitude = AppUtils.parseDoubleOr(unpackedData[2], -500);
                            scheduleNotificationSku = AppUtils.stringOrDefault(unpackedData[4], "");
                            accommodationId = AppUtils.parseIntOr(-1, unpackedData[5]);
                            customRadius = AppUtils.parseDoubleOr(unpackedData[6], customRadius);
                            // Records whether field 7 held an explicit time; for destination
                            // geofences this narrows the window from 24 hours to plus or minus 5
                            // hours.
                            hasStartTime = !AppUtils.isBlank(unpackedData[7]);
                            // Default times depend on the trigger: time rows use 09:00 to 16:00,
                            // other rows the whole day from 00:00 to 23:59.
                            String defaultStartTime = "time".equalsIgnoreCase(triggerValue) ? "09:00" : "00:00";
                            String startTime = AppUtils.stringOrDefault(unpackedData[7], defaultStartTime);
                            String endTime = AppUtils.stringOrDefault(unpackedData[8], "time".equalsIgnoreCase(triggerValue) ? "16:00" : "23:59");
                            sendAtDateTimeStart = builtDateTime(sendAtDateTimeStart, startTime);
                            sendAtDateTimeEnd = builtDateTime(sendAtDateTimeEnd, endTime);
                            int dataGuideId = AppUtils.parseIntObject(unpackedData[9]);
                            // A row tied to a guide (guideId above 0) is used only when the data
                            // names the same guide; a guideId of 0 or less accepts any.
                            if (guideId > 0 && guideId != dataGuideId) {
                                continue;
                            }
                            transportId = -1;
                            break;
                        }
                        case 3: {
                            // Type 3 data fields: 0 accommodation id, 1 name, 2 check-in time, 3
                            // check-out time, 4 latitude, 5 longitude, 6 cancellation conditions,
                            // 7 benefits, 8 UTC offset in hours.
                            String[] unpackedData = data.split("---###---");
                            if (unpackedData.length < 1) {
                                continue;
                            }
                            message = fillTemplate(message, unpackedData);
                            if (message == null) {
                                continue;
                            }
                            accommodationId = AppUtils.parseIntOr(-1, unpackedData[0]);
                            // For scheduling, a missing check-in time defaults to 12:00 and a
                            // missing check-out time to 09:00.
                            String checkInTime = AppUtils.stringOrDefault(unpackedData[2], "12:00");
                            String checkOutTime = AppUtils.stringOrDefault(unpackedData[3], "09:00");
                            OffsetDateTime checkInDateTime = builtDateTime(sendAtDateTimeStart, checkInTime);
                            OffsetDateTime checkOutDateTime = builtDateTime(sendAtDateTimeEnd, checkOutTime);
                            latitude = AppUtils.parseDoubleOr(unpackedData[4], -500);
                            longitude = AppUtils.parseDoubleOr(unpackedData[5], -500);
                            // the accommodation's UTC offset is stored in hours
                            ZoneOffset zoneOffset = ZoneOffset.ofTotalSeconds((int) (AppUtils.parseDoubleOr(unpackedData[8], 0.0) * 3600.0));
                            // withOffsetSameLocal keeps the wall time and swaps only the offset:
                            // 5.5 hours gives 19800 seconds, so a 12:00 check-in becomes
                            // 12:00+05:30 instead of being shifted. A missing offset parses as
                            // 0.0, giving UTC.
                            sendAtDateTimeStart = checkInDateTime.withOffsetSameLocal(zoneOffset);
                            sendAtDateTimeEnd = checkOutDateTime.withOffsetSameLocal(zoneOffset);
                            scheduleNotificationSku = "";
                            transportId = -1;
                            hasStartTime = false;
                            break;
                        }
                        case 4:
                        case 5:
                        case 6:
                        case 7: {
                            // An unparsable text gives an empty object, so the template and
                            // coordinate lookups below then see only missing fields.
                            JSONObject transportDataJSON = AppUtils.parseJsonOrEmpty(data);
                            transportId = transportDataJSON.optInt("id");
                            // Only type 4 rows that are both cancelled and tracked are skipped;
                            // other types ignore these flags.
                            if (notificationSourceTypeId == 4 && transportDataJSON.optBoolean("cancelled") && transportDataJSON.optBoolean("is_tracked")) {
                                continue;
                            }
                            message = fillFlightTemplate(message, transportDataJSON, notificationSourceTypeId, objectType, schedNotifCursor, context);
                            if (message == null) {
                                continue;
                            }
                            SKCoordinate coordinate = resolveCoordinate(objectType, transportDataJSON);
                            latitude = coordinate.getLatitude();
                            longitude = coordinate.getLongitude();
                            boolean isCruise = notificationSourceTypeId == 7;
                            // Without an exact time, departure defaults to 09:00 and arrival to
                            // 16:00, or 18:00 for cruises (type 7).
                            if (!transportDataJSON.optBoolean("departure_has_time")) {
                                sendAtDateTimeStart = builtDateTime(sendAtDateTimeStart, "09:00");
                            }
                            if (!transportDataJSON.optBoolean("arrival_has_time")) {
                                sendAtDateTimeEnd = builtDateTime(sendAtDateTimeEnd, isCruise ? "18:00" : "16:00");
                            }
                            accommodationId = -1;
                            hasStartTime = false;
                            scheduleNotificationSku = "";
                            break;
                        }
                        default:
                            continue;
                    }

                    OffsetDateTime now = OffsetDateTime.now();
                    if ("time".equalsIgnoreCase(triggerValue)) {
                        // time based notification: schedule an alarm
                        OffsetDateTime sendAtDateTime;
                        // Accommodation rows use the check-in time for starts or check_in and the
                        // check-out time otherwise. Either way the wall time is kept and given the
                        // device's current offset, so a 12:00 check-in fires at 12:00 device time.
                        if (notificationSourceTypeId == 3) {
                            if (!"starts".equalsIgnoreCase(objectStatus) && !"check_in".equalsIgnoreCase(objectStatus)) {
                                sendAtDateTime = sendAtDateTimeEnd.toLocalDateTime().atOffset(now.getOffset());
                            } else {
                                sendAtDateTime = sendAtDateTimeStart.toLocalDateTime().atOffset(now.getOffset());
                            }
                        } else if (!"starts".equalsIgnoreCase(objectStatus) && !"departure".equalsIgnoreCase(objectStatus)) {
                            // New-voyage rows keep their stored offset and now is moved to that
                            // offset; it is the same instant, so the delay below is unchanged.
                            // Other rows reinterpret the stored wall time in the device's offset,
                            // as accommodation rows do.
                            if (isNewVoyage) {
                                now = OffsetDateTime.now().atZoneSameInstant(sendAtDateTimeEnd.getOffset()).toOffsetDateTime();
                                sendAtDateTime = sendAtDateTimeEnd;
                            } else {
                                sendAtDateTime = sendAtDateTimeEnd.toLocalDateTime().atOffset(now.getOffset());
                            }
                        } else if (isNewVoyage) {
                            now = OffsetDateTime.now().atZoneSameInstant(sendAtDateTimeStart.getOffset()).toOffsetDateTime();
                            sendAtDateTime = sendAtDateTimeStart;
                        } else {
                            sendAtDateTime = sendAtDateTimeStart.toLocalDateTime().atOffset(now.getOffset());
                        }

                        // Delay units: days count 86400 seconds, hours 3600, and any other unit
                        // counts as minutes.
                        int unitSeconds = "days".equalsIgnoreCase(sendAtDelayType) ? 86400
                                : "hours".equalsIgnoreCase(sendAtDelayType) ? 3600
                                : 60;
                        // prior moves the time earlier and any other value later: a delay of 2
                        // hours prior on 09:00 gives 07:00.
                        OffsetDateTime notifyAt = sendAtDateTime.plusSeconds(("prior".equalsIgnoreCase(sendAtDelayTypeString) ? -sendAtDelay : sendAtDelay) * unitSeconds);
                        // A negative duration, meaning notifyAt has passed, or an overflow makes
                        // toElapsedRealtime return -1, and the row is skipped before anything is
                        // saved.
                        long threadSleep = toElapsedRealtime(SystemUtils.safeDuration(now, notifyAt).toMillis());
                        if (threadSleep == -1L) {
                            continue;
                        }
                        JSONObject payload = buildActionPayload(actionType, tripId, travelType, notificationSourceTypeId, scheduleNotificationSku, transportId, accommodationId, schedNotifCursor);
                        // The stored validity window is 2 hours either side of notifyAt, widened
                        // to 5 hours for source types 2 and 7: a 07:00 alarm of type 4 is saved
                        // with 05:00 to 09:00.
                        int hoursAfter = notificationSourceTypeId != 2 && notificationSourceTypeId != 7 ? 2 : 5;
                        saveNotificationRecord(traveler, tripId, notifId, message,
                                notifyAt.plusHours(notificationSourceTypeId != 2 && notificationSourceTypeId != 7 ? -2 : -5),
                                notifyAt.plusHours(hoursAfter), payload, "schedule", userPrefs, context);
                        int sendAtHashedNotificationId = AppUtils.hashToInt(notifId);
                        if (!isNewVoyage) {
                            // Older rows get the trigger time recomputed from a fresh
                            // elapsedRealtime reading; new-voyage rows keep the value from
                            // toElapsedRealtime.
                            threadSleep = SystemClock.elapsedRealtime() + SystemUtils.safeDuration(now, notifyAt).toMillis();
                        }
                        scheduleAlarm(message, sendAtHashedNotificationId, notifId, threadSleep, tripId, payload, context);
                    } else if ("location".equalsIgnoreCase(triggerValue)) {
                        // location based notification: store a geofence request
                        int objectTypeId;
                        // Maps the object type to a window group: 0 to 3 are departure-side
                        // places, 4 to 7 arrival-side places, 8 the destination, and -1 covers
                        // anything else, including specific_location.
                        switch (objectType) {
                            case "accommodation_check_in":
                                objectTypeId = 0;
                                break;
                            case "car_rental_pick-up":
                                objectTypeId = 1;
                                break;
                            case "departure_train_station":
                                objectTypeId = 2;
                                break;
                            case "departure_airport":
                                objectTypeId = 3;
                                break;
                            case "accommodation_check_out":
                                objectTypeId = 4;
                                break;
                            case "car_rental_drop-off":
                                objectTypeId = 5;
                                break;
                            case "arrival_train_station":
                                objectTypeId = 6;
                                break;
                            case "arrival_airport":
                                objectTypeId = 7;
                                break;
                            case "destination":
                                objectTypeId = 8;
                                break;
                            default:
                                objectTypeId = -1;
                                break;
                        }

                        OffsetDateTime windowStart = roleStartDateTime;
                        OffsetDateTime windowEnd = roleEndDateTime;
                        switch (objectTypeId) {
                            case 0:
                            case 1:
                            case 2:
                            // Departure-side places centre the window on the start time, or on the
                            // role start when it is null: 2 hours either side when leaving, 5
                            // hours otherwise. Example: a 10:00 departure with leaving gives 08:00
                            // to 12:00.
                            case 3: {
                                OffsetDateTime departureDateTime = sendAtDateTimeStart != null ? sendAtDateTimeStart : roleStartDateTime;
                                windowStart = departureDateTime.minusHours("leaving".equalsIgnoreCase(objectStatus) ? 2L : 5L);
                                windowEnd = departureDateTime.plusHours("leaving".equalsIgnoreCase(objectStatus) ? 2L : 5L);
                                break;
                            }
                            case 4:
                            case 5:
                            case 6:
                            // Arrival-side places do the same around the end time, or around the
                            // role end when it is null.
                            case 7: {
                                OffsetDateTime arrivalDateTime = sendAtDateTimeEnd != null ? sendAtDateTimeEnd : roleEndDateTime;
                                windowStart = arrivalDateTime.minusHours("leaving".equalsIgnoreCase(objectStatus) ? 2L : 5L);
                                windowEnd = arrivalDateTime.plusHours("leaving".equalsIgnoreCase(objectStatus) ? 2L : 5L);
                                break;
                            }
                            // Destination windows use the end time when leaving and the start time
                            // otherwise. With an explicit start time they span 5 hours either
                            // side; without one they run from the reference time to 24 hours
                            // later, so a 00:00 default start gives a whole-day window.
                            case 8: {
                                OffsetDateTime referenceDateTime;
                                if ("leaving".equalsIgnoreCase(objectStatus)) {
                                    referenceDateTime = sendAtDateTimeEnd != null ? sendAtDateTimeEnd : roleEndDateTime;
                                } else {
                                    referenceDateTime = sendAtDateTimeStart != null ? sendAtDateTimeStart : roleStartDateTime;
                                }
                                windowStart = hasStartTime ? referenceDateTime.minusHours(5L) : referenceDateTime;
                                windowEnd = referenceDateTime.plusHours(hasStartTime ? 5L : 24L);
                                break;
                            }
                            // Other object types take the send times and keep a role date only
                            // where the matching send time is null.
                            default:
                                if (sendAtDateTimeStart != null) {
                                    windowStart = sendAtDateTimeStart;
                                }
                                if (sendAtDateTimeEnd != null) {
                                    windowEnd = sendAtDateTimeEnd;
                                }
                                break;
                        }

                        if (windowStart == null || windowEnd == null) {
                            continue;
                        }

                        // Compares the device's local wall time, tagged with each bound's offset,
                        // against that bound. A row is skipped only when both start and end
                        // already lie in the past, so a window that has started but not ended is
                        // still stored.
                        long diffr = SystemUtils.safeDuration(LocalDateTime.now().atOffset(windowStart.getOffset()), windowStart).getSeconds();
                        if (diffr < 0L) {
                            long diffr2 = SystemUtils.safeDuration(LocalDateTime.now().atOffset(windowEnd.getOffset()), windowEnd).getSeconds();
                            if (diffr2 < 0L) {
                                continue;
                            }
                        }

                        JSONObject payload = buildActionPayload(actionType, tripId, travelType, notificationSourceTypeId, scheduleNotificationSku, transportId, accommodationId, schedNotifCursor);

                        // Rows without a valid coordinate can still take one from the
                        // ZLOCATIONDATA JSON when the object type is specific_location; otherwise,
                        // or if that is invalid too, the row is skipped.
                        if (!TravelDataHelper.isValidCoordinate(latitude, longitude)) {
                            if ("specific_location".equalsIgnoreCase(objectType)) {
                                JSONObject locationData = AppUtils.parseJsonOrEmpty(TravelDataHelper.getStringColumn("ZSCHEDULENOTIFICATION_ZLOCATIONDATA", schedNotifCursor));
                                latitude = locationData.optDouble("latitude");
                                longitude = locationData.optDouble("longitude");
                            }
                            if (!TravelDataHelper.isValidCoordinate(latitude, longitude)) {
                                continue;
                            }
                        }

                        payload.put("latitude", latitude);
                        payload.put("longitude", longitude);
                        payload.put("message", message);

                        // leaving sets transition_type 2 and arriving sets 1; any other status
                        // leaves the key out of the payload.
                        if ("leaving".equalsIgnoreCase(objectStatus)) {
                            payload.put("transition_type", 2);
                        } else if ("arriving".equalsIgnoreCase(objectStatus)) {
                            payload.put("transition_type", 1);
                        }

                        // Type 2 uses its own radius from the data. For other types a positive
                        // delay with unit km or mi is read as a distance and converted to metres:
                        // 3 mi gives 3 × 1.609344 × 1000, about 4828, and 2 km gives 2000.
                        // Otherwise the type default applies.
                        float radiusOfGeofence = defaultRadius;
                        if (notificationSourceTypeId == 2) {
                            radiusOfGeofence = (float) customRadius;
                        } else if (sendAtDelay > 0) {
                            if ("km".equalsIgnoreCase(sendAtDelayType)) {
                                radiusOfGeofence = sendAtDelay * 1000;
                            } else if ("mi".equalsIgnoreCase(sendAtDelayType)) {
                                radiusOfGeofence = (float) (sendAtDelay * 1.609344 * 1000.0);
                            }
                        }

                        payload.put("radius", (double) radiusOfGeofence);
                        saveNotificationRecord(traveler, tripId, notifId, message, windowStart, windowEnd, payload, "geofence", userPrefs, context);
                        // Remembered so that one geofence update is requested after the loop
                        // rather than one per row.
                        scheduleGeofenceEvent = true;
                    } else if ("status".equalsIgnoreCase(triggerValue)) {
                        // status triggers schedule nothing here
                    }
                } catch (Exception er) {
                }
            }
            // Called even when the loop stopped because the worker was no longer running.
            GuideStore.getInstance(context).finishTransaction();
            if (worker.isRunning()) {
                TripQueries.setVoyageScheduled(requestedTripId, travelDatabase, true);
            }

            if (scheduleGeofenceEvent && worker.isRunning()) {
                scheduleGeofenceUpdate(requestedTripId, context, false);
            }

        } catch (Exception exc) {

        }
    }

    /**
     * Replaces the hour and minute of date with those of timeStr, keeping its day, offset, seconds
     * and nanoseconds. A blank or unparsable time returns date unchanged. Example: a date at
     * 00:00:30 with "09:15" becomes 09:15:30 on the same day and offset.
     */
    public static OffsetDateTime builtDateTime(OffsetDateTime date, String timeStr) {
        if (AppUtils.isBlank(timeStr)) {
            return date;
        }
        LocalTime time = SystemUtils.parseTime(timeStr);
        if (time == null) {
            return date;
        }
        return date.withHour(time.getHour()).withMinute(time.getMinute());
    }

    /**
     * Turns a delay in milliseconds into an absolute elapsedRealtime value, or -1 when the delay
     * is negative or the sum overflows past Long.MAX_VALUE into a negative number. Example: with
     * elapsedRealtime at 5000 and a delay of 60000 the result is 65000, while a delay of -1 gives
     * -1.
     */
    public static long toElapsedRealtime(long value) {
        long result = SystemClock.elapsedRealtime() + value;
        if (result < 0 || value < 0) {
            return -1;
        }
        return result;
    }

    /**
     * Builds the JSON payload carried by alarms and geofence records: always voyage_id,
     * travel_type and action, plus an action_item or an id depending on the action. notificationId
     * receives the row's source type id from processScheduledNotifications; for open_segment it
     * selects accommodation_id for type 2 or transport_id for types 4 to 7. open_app and unknown
     * actions add nothing more. A JSONException from put reaches the caller's per-row catch.
     */
    public static JSONObject buildActionPayload(String actionType, int tripId, int travelType, int notificationId, String scheduleNotificationSku, int transportId, int accommodationId, Cursor schedNotifCursor) throws JSONException {
        JSONObject payload = new JSONObject();
        payload.put("voyage_id", tripId);
        payload.put("travel_type", travelType);
        payload.put("action", actionType);

        if ("open_ancillary".equals(actionType)) {
            payload.put("action_item", "mtrip://ancillary/" + TravelDataHelper.getStringColumn("ZSCHEDULENOTIFICATION_ZACTIONITEM", schedNotifCursor));
        } else if (!"open_app".equals(actionType)) {
            if ("open_contact".equals(actionType)) {
                payload.put("action_item", "mtrip://contact");
            } else if ("open_destination".equals(actionType)) {
                payload.put("action_item", "mtrip://guide/" + scheduleNotificationSku);
            } else if ("open_segment".equals(actionType)) {
                if (notificationId == 2) {
                    payload.put("accommodation_id", accommodationId);
                } else if (notificationId == 4 || notificationId == 5 || notificationId == 6 || notificationId == 7) {
                    payload.put("transport_id", transportId);
                }
            } else if ("open_subject".equals(actionType)) {
                payload.put("action_item", "mtrip://subject/" + TravelDataHelper.getStringColumn("ZSCHEDULENOTIFICATION_ZACTIONITEM", schedNotifCursor));
                payload.put("guide_sku", scheduleNotificationSku);
            } else if ("open_tours_activities".equals(actionType)) {
                payload.put("action_item", scheduleNotificationSku);
            } else if ("open_web_link".equals(actionType)) {
                payload.put("action_item", TravelDataHelper.getStringColumn("ZSCHEDULENOTIFICATION_ZWEBLINK", schedNotifCursor));
            }
        }
        return payload;
    }

    /**
     * Fills transport placeholders from the transport JSON and from the ZTI_USER_INFO_ZDATA column
     * read through decryptColumn, then the type-specific ones. optString returns an empty string
     * for a missing key, so a template naming a missing field makes replaceIfPresent return null
     * and the row is dropped. [airport_name] is filled only for airport object types; for others
     * it stays null and matters only if the template contains it. Car rental, train and cruise
     * placeholders are checked only for types 5, 6 and 7, so other types keep them as written.
     */
    public static String fillFlightTemplate(String msgTemplate, JSONObject transportDataJSON, int type, String objectType, Cursor schedCursor, Context context) {
        msgTemplate = replaceIfPresent(msgTemplate, "[arrival_city]", transportDataJSON.optString("arrival_city"));
        if (msgTemplate == null) {
            return null;
        }
        msgTemplate = replaceIfPresent(msgTemplate, "[departure_city]", transportDataJSON.optString("departure_city"));
        if (msgTemplate == null) {
            return null;
        }
        msgTemplate = replaceIfPresent(msgTemplate, "[flight_number]", transportDataJSON.optString("flight_number"));
        if (msgTemplate == null) {
            return null;
        }
        String airlineDataStr = TravelDataHelper.decryptColumn("ZTI_USER_INFO_ZDATA", schedCursor, context);
        JSONObject airlineDataJSON = AppUtils.parseJsonOrEmpty(airlineDataStr);
        msgTemplate = replaceIfPresent(msgTemplate, "[e_ticket]", airlineDataJSON.optString("e_ticket"));
        if (msgTemplate == null) {
            return null;
        }
        msgTemplate = replaceIfPresent(msgTemplate, "[baggage_allowance]", airlineDataJSON.optString("baggage_allowance"));
        if (msgTemplate == null) {
            return null;
        }
        msgTemplate = replaceIfPresent(msgTemplate, "[cancellation_conditions]", airlineDataJSON.optString("cancellation_conditions"));
        if (msgTemplate == null) {
            return null;
        }
        msgTemplate = replaceIfPresent(msgTemplate, "[benefits]", airlineDataJSON.optString("benefits"));
        if (msgTemplate == null) {
            return null;
        }

        String airportName = null;
        if (objectType.equals("arrival_airport")) {
            JSONObject airportJSON = transportDataJSON.optJSONObject("transport_arrival_airport");
            if (airportJSON != null) {
                airportName = airportJSON.optString("name");
            }
        } else if (objectType.equals("departure_airport")) {
            JSONObject airportJSON = transportDataJSON.optJSONObject("transport_departure_airport");
            if (airportJSON != null) {
                airportName = airportJSON.optString("name");
            }
        }

        msgTemplate = replaceIfPresent(msgTemplate, "[airport_name]", airportName);
        if (msgTemplate == null) {
            return null;
        }
        if (type == 5) {
            msgTemplate = replaceIfPresent(msgTemplate, "[car_rental_company]", transportDataJSON.optString("airline_company"));
            if (msgTemplate == null) {
                return null;
            }
        }
        if (type == 6) {
            msgTemplate = replaceIfPresent(msgTemplate, "[train_number]", transportDataJSON.optString("transport_number"));
            if (msgTemplate == null) {
                return null;
            }
        }

        if (type == 7) {
            JSONObject cruiseJSON = transportDataJSON.optJSONObject("ship");
            msgTemplate = replaceIfPresent(msgTemplate, "[cruise_name]", cruiseJSON == null ? null : cruiseJSON.optString("name"));
            if (msgTemplate == null) {
                return null;
            }
        }

        return msgTemplate;
    }

    /**
     * Dispatches on the exact action string, compared case-insensitively with the package name
     * prepended; an intent without an action matches no branch and does nothing.
     */
    @Override
    public final void onReceive(Context context, Intent intent) {
        if (StringHelper.appendPackageName(context, new StringBuilder(), ".action.CANCEL_NOTIFICATION").equalsIgnoreCase(intent.getAction())) {
            int notificationId = intent.getIntExtra("NOTIFICATION_ID", -1);
            AppUtils.cancelNotification(notificationId, context);
        } else if (StringHelper.appendPackageName(context, new StringBuilder(), ".action.SCHEDUL.GEOFENCE").equalsIgnoreCase(intent.getAction())) {
            // Enables geofencing and enqueues ScheduleGeofenceLocationWorker as unique work with
            // KEEP, so an instance already queued or running is kept and no second one starts.
            int typeId = ScheduleGeofenceLocationWorker.typeId;
            GeofenceManager.setGeofencingEnabled(context, true);
            WorkManagerHelper.getInstance(context)
                    .enqueueUniqueWork(BaseWorker.getUniqueName(context, ScheduleGeofenceLocationWorker.class, " "), ExistingWorkPolicy.KEEP,
                            BaseWorker.buildWorkRequest(1268942, false, ScheduleGeofenceLocationWorker.class, null));
        } else if (StringHelper.appendPackageName(context, new StringBuilder(), ".action.SCHEDUL.GEOFENCE.off").equalsIgnoreCase(intent.getAction())) {
            int typeId = ScheduleGeofenceLocationWorker.typeId;
            GeofenceManager.setGeofencingEnabled(context, false);
        } else if (StringHelper.appendPackageName(context, new StringBuilder(), ".action.SCHEDULER").equalsIgnoreCase(intent.getAction())) {
            // Reads the extras written by scheduleAlarm; ONLINE_CHECKING_URL is not among them, so
            // alarms set there pass a null URL on, and a missing id defaults to 0.
            final String contentTitle = intent.getStringExtra("TITLE_KEY");
            final String contentText = intent.getStringExtra("body_key");
            int notificationId = intent.getIntExtra("NOTIFICATION_ID", 0);
            String urlKey = intent.getStringExtra("ONLINE_CHECKING_URL");
            // The tap intent opens TripEntryActivity with the id, body and the still-encoded
            // payload. NEW_TASK is required because a receiver has no activity task, and CLEAR_TOP
            // brings an existing instance forward by clearing activities above it.
            Intent notificationIntent = new Intent(context, TripEntryActivity.class);
            notificationIntent.putExtra("KEY_MODE", 11251125);
            notificationIntent.putExtra("BCD_N_1", notificationId);
            notificationIntent.putExtra("url_web_view_key", urlKey);
            notificationIntent.putExtra("BCD_2", contentText);
            notificationIntent.putExtra("is_load_web_view_key", true);
            String encryptedPayload = intent.getStringExtra("BCD_N_2");
            notificationIntent.putExtra("BCD_N_2", encryptedPayload);
            notificationIntent.setAction("android.intent.action.VIEW");
            notificationIntent.addCategory("android.intent.category.LAUNCHER");
            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // Posts on channel ALERT_SCHEDULER_1 under the alarm's notification id, so a later
            // alarm with the same id replaces the shown notification.
            AppUtils.createNotificationChannel(context.getString(R.string.Alert), "ALERT_SCHEDULER_1", true, context)
                    .notify(notificationId,
                            AppUtils.buildNotification(contentTitle, contentText, contentText, "ALERT_SCHEDULER_1",
                                    AppUtils.buildPendingIntent(notificationId, context, notificationIntent), context).build());
            String scheduleNotificationSku = intent.getStringExtra("NOTIFICATION_SKU");

            // When the alarm carried a sku, a BackgroundAction with the sku, body and encoded
            // payload goes to the shared background executor; alarms from
            // processScheduledNotifications always carry a non-blank notification id as sku.
            if (!AppUtils.isBlank(scheduleNotificationSku)) {
                BackgroundAction action = new BackgroundAction(8, context, scheduleNotificationSku, contentText, encryptedPayload, false);
                BackgroundExecutor backgroundExecutor = BackgroundExecutor.getInstance();
                Handler handler = backgroundExecutor.handler;
                BackgroundExecutor.dispatch(false, false, backgroundExecutor.executor, handler, action);
            }
        }
    }
}
