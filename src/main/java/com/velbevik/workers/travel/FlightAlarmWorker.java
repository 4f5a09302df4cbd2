/*
 * Schedules online check-in notifications for the trip's flights. runFlightAlarms uses the same
 * skip rule as the other workers, keyed by timestamp 2006. It then walks the plane transport rows,
 * subtracts the check-in window from the time to departure and passes the result to
 * CheckInFlightBroadcastReceiver. Rows that cannot be read or parsed are skipped.
 */
package com.velbevik.workers.travel;

import app.database.TravelDatabase;
import app.database2.TravelDataHelper;
import app.locale.ModePrefs;
import app.time.DateTimeUtils;
import app.trip.TripQueries;
import androidx.work.ListenableWorker;
import app.util5.AppUtils;

import android.content.Context;
import android.database.Cursor;
import android.os.SystemClock;

import androidx.work.WorkerParameters;

import com.bumptech.glide.TripUtils;
import com.velbevik.receiver.CheckInFlightBroadcastReceiver;
import com.velbevik.workers.BaseWorker;

import java.time.Duration;
import java.time.OffsetDateTime;
import java.time.format.DateTimeFormatter;

import org.json.JSONObject;

public class FlightAlarmWorker extends BaseWorker {

    public FlightAlarmWorker(Context context, WorkerParameters params) {
        super(context, params);
    }

    public static ListenableWorker.Result runFlightAlarms(boolean autoVerify, BaseWorker worker) {
        Context context = worker.getApplicationContext();
        long lastUpdated = ModePrefs.getDlInstance(context).getLong(-1L, "lt_time_2001");

        if (autoVerify) {
            if (lastUpdated != -1) {
                long timestamp = ModePrefs.getTimestamp(2006, context);
                if (lastUpdated == timestamp) return ListenableWorker.Result.success();
            }
        }

        TravelDatabase db = TravelDatabase.getInstance(context);
        int defId = CheckInFlightBroadcastReceiver.defaultId;
        JSONObject mainVoyageJson = TripQueries.getMainVoyageJson(db);
        // A missing main voyage JSON counts as allowed. When the JSON exists, a missing or false
        // "user_can_online_check_in" blocks all scheduling.
        boolean userCanCheckIn = mainVoyageJson == null || mainVoyageJson.optBoolean("user_can_online_check_in");

        // Only when online check-in is allowed
        if (userCanCheckIn && worker.isRunning()) {
            try (Cursor cursor = TripUtils.queryPlaneTransports(db)) {
                while (cursor != null && cursor.moveToNext() && worker.isRunning()) {
                    try {
                    String transportStartDate = TravelDataHelper.getStringColumn("ZTITRA_ZSTARTDATE_TZR", cursor);
                    if (AppUtils.isBlank(transportStartDate)) continue;
                    DateTimeFormatter formatter = DateTimeFormatter.ISO_DATE_TIME;
                    // OffsetDateTime.parse needs an offset in the string; a parse error goes to
                    // the row catch.
                    OffsetDateTime localTime = OffsetDateTime.parse(transportStartDate, formatter);

                    Duration duration = DateTimeUtils.durationFromNow(localTime);
                    String data = TravelDataHelper.decryptColumn("ZTITRA_ZDATA", cursor, db.context);
                    // Without transport data, the check-in window defaults to 24 hours.
                    int checkInTime = !AppUtils.isBlank(data) ? support.AppUtils.getPreCheckInTime(AppUtils.parseJsonOrEmpty(data)) : 24;

                    // Departed flights, or flights less than a second away, are skipped.
                    if (duration.getSeconds() < 1L) continue;

                    // Example: departure 30 hours away (108000 s) with a 24-hour window gives
                    // (108000 - 86400) * 1000 = 21,600,000 ms, plus one minute = 21,660,000 ms.
                    long trigger = (duration.getSeconds() - (checkInTime * 60 * 60)) * 1000;
                    trigger += 1000 * 60L;

                    // A negative value means the window opened more than a minute ago, so no
                    // notification is scheduled.
                    if (trigger < 0) continue;

                    long triggerAtMillis = SystemClock.elapsedRealtime() + trigger;
                    int transportId = TravelDataHelper.getIntColumn("ZTITRA_ZID", cursor);
                    int voyageId = TravelDataHelper.getIntColumn("ZVOYAGE_ZIDMTRIP", cursor);
                    String airlineCompany = TravelDataHelper.getStringColumn("ZTITRA_ZAIRLINE_COMPANY", cursor);
                    String departureCity = TravelDataHelper.getStringColumn("ZTITRA_ZDEPARTURE_CITY", cursor);
                    String arrivalCity = TravelDataHelper.getStringColumn("ZTITRA_ZARRIVAL_CITY", cursor);

                    // The trigger is passed as elapsed-realtime seconds, not milliseconds.
                    CheckInFlightBroadcastReceiver.scheduleCheckInNotification(
                            transportId, voyageId, triggerAtMillis / 1000, airlineCompany,
                            departureCity, arrivalCity, transportStartDate, db.context
                    );
                    } catch (Exception rowError) {
                        // A row that cannot be read is skipped and the others are still scheduled.
                    }
                }
            } catch (Exception ignored) {
            }
        }

        // Records the "lt_time_2001" value so auto-verify passes are skipped until it changes.
        if (worker.isRunning()) ModePrefs.setTimestamp(2006, lastUpdated, context);
        return ListenableWorker.Result.success();
    }

    @Override
    public final int getNotificationId() {
        return 141;
    }

    @Override
    public final ListenableWorker.Result getEmptyData() {
        return runFlightAlarms(getInputData().getBoolean("auto_verify", false), this);
    }
}
