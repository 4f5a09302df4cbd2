/*
 * Runs one sync pass for the current trip inside a background worker and reports the outcome as a
 * KEY_MODE integer in WorkManager Data. runSync can first refresh the user's voyage list through
 * resolveRemoteState, throttled by the last execution time. It then loads the current trip
 * schedule and fetches its voyage, mapping HTTP statuses to result codes. Before returning, it
 * derives a tracking code from the schedule flags and the location permission. Progress codes go
 * out through sendResultCode along the way, final codes through buildResult, and isWorkFinished
 * reads KEY_MODE back to decide whether a run has ended.
 */
package app.helpers2;

import android.content.ContentValues;
import android.content.Context;

import com.velbevik.dao.model.container.travel.TripRole;
import com.velbevik.receiver.CheckInFlightBroadcastReceiver;
import com.velbevik.receiver.EventVisitBroadcastReceiver;
import com.velbevik.receiver.ScheduleNotificationBroadcastReceiver;
import com.velbevik.workers.BaseWorker;
import com.velbevik.workers.location.BaseLocationWorker;

import app.trip.TripQueries;
import app.locale.ModePrefs;
import app.links.TripSchedule;
import app.api.TravelApi;
import app.travel.util.TravelUtils;
import app.net.http.HttpResult;
import app.util3.AppUtils;
import app.util5.TimeConstants;
import app.database.TravelDatabase;
import app.poi2.AppSettings;
import app.poi2.NotificationDao;
import app.trip.model3.LoadResult;
import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkInfo;
import app.work.DataBuilder;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.util.HashMap;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

public abstract class SyncHelper {
    public static final int MODE_NONE = 0;
    /**
     * Throttle window for the voyage-list refresh: 3 minutes, or 180000 ms.
     */
    public static final long EXECUTION_WINDOW_MILLIS = TimeUnit.MINUTES.toMillis(3L);

    /**
     * Returns retry, a bare success, or success carrying a KEY_MODE code; resultCode starts at 502
     * so that an exception before any request still ends in the 502 branch at the bottom.
     */
    public static ListenableWorker.Result runSync(boolean skipRemote, boolean force, boolean syncVoyageList, BaseWorker worker, Context context) {
        TravelDatabase database = TravelDatabase.getInstance(context);
        boolean requiresSave = false;
        int resultCode = 502;
        TripSchedule tripSchedule = null;
        boolean needsRemoteCheck = false;
        boolean arrivalTimeKnown = false;
        try {
            if (syncVoyageList) {
                if (!force) {
                    // Unless forced, a run within the window is deferred: an execution 2 minutes
                    // ago gives retry, one 4 minutes ago goes on; a stored value of 0 or less
                    // never blocks.
                    long ttlState = ModePrefs.getDlInstance(context).getLong(-1L, "lt_time_executed1");
                    if (ttlState > 0L && AppUtils.currentTimeMillis() - ttlState < EXECUTION_WINDOW_MILLIS) {
                        return ListenableWorker.Result.retry();
                    }
                }
                Boolean[] ttlResult = !force ? TripQueries.getTripSyncFlags(database) : null;
                ListenableWorker.Result remoteState;
                // When both stored flags allow it, the voyage-list request is skipped and treated
                // as an unchanged state.
                if (!force && ttlResult != null && ttlResult[0] && !ttlResult[1]) {
                    remoteState = ListenableWorker.Result.success();
                } else {
                    remoteState = resolveRemoteState(worker, context);
                }
                // only an unchanged state goes on to refresh the current trip
                if (!Objects.equals(remoteState, ListenableWorker.Result.success())) {
                    // A retry, a coded success or a null from resolveRemoteState is handed back
                    // unchanged, so the trip refresh below is skipped.
                    return remoteState;
                }
            }
            tripSchedule = TripQueries.queryTripUpdateInfo(-1, database);
            // A missing schedule, a durationMinutes below 1 or a missing container publishes
            // progress 1616 and defers the run.
            if (tripSchedule == null || tripSchedule.durationMinutes < 1 || tripSchedule.container == null) {
                sendResultCode(1616, null, worker);
                return ListenableWorker.Result.retry();
            }
            // durationMinutes is the id passed to every trip, alarm and notification call below.
            int tripId = tripSchedule.durationMinutes;

            if (!skipRemote) {
                OffsetDateTime departureTime;
                // stale when offline, without a departure time or once the refresh interval has passed
                needsRemoteCheck = !AppUtils.hasInternetConnection(context)
                        || (departureTime = tripSchedule.departureTime) == null
                        || AppUtils.safeDuration(departureTime, Instant.now().atOffset(ZoneOffset.UTC)).getSeconds() >= TimeConstants.REFRESH_INTERVAL_SECONDS;
                // arrivalTimeKnown is read only when remote data is checked, so with skipRemote
                // both flags stay false.
                arrivalTimeKnown = tripSchedule.arrivalHasTime;
            }
            // With skipRemote set, this block is entered every time, and progress 124 is published
            // because needsRemoteCheck is false.
            if (needsRemoteCheck || arrivalTimeKnown || skipRemote) {
                if (!needsRemoteCheck) {
                    sendResultCode(124, null, worker);
                }
                OffsetDateTime arrivalInstant = null;
                // The arrival time goes to the request only when the schedule's departureHasTime
                // flag is set; otherwise null is sent.
                if (tripSchedule.departureHasTime) {
                    arrivalInstant = tripSchedule.arrivalTime;
                }
                // Each handled status returns at once: 205 gives 1619, 203 gives 1617, 423 gives a
                // lock result and 304 gives 1616.
                HttpResult httpResult = TravelApi.getVoyage(tripId, arrivalInstant, tripSchedule.container, context);
                if (HttpResult.hasStatusCode(205, httpResult)) {
                    return buildResult(1619);
                } else if (HttpResult.hasStatusCode(203, httpResult)) {
                    return buildResult(1617);
                } else if (HttpResult.hasStatusCode(423, httpResult)) {
                    // trip is locked: clear the main flag of the trip roles and report the lock time
                    ContentValues values = new ContentValues();
                    values.put("zismain", "0");
                    // Every row of ZTI_TRIPROLE_RELATION is updated, because the selection is
                    // null.
                    database.update("ZTI_TRIPROLE_RELATION", null, values, null);
                    HashMap<String, Object> lockData = new HashMap<>();
                    lockData.put("KEY_MODE", 1618);
                    lockData.put("lock_timestamp", (String) httpResult.body);
                    Data lockInfo = new Data(lockData);
                    Data.toByteArrayInternalV1(lockInfo);
                    return ListenableWorker.Result.success(lockInfo);
                } else if (HttpResult.hasStatusCode(304, httpResult)) {
                    return buildResult(1616);
                } else if (!worker.isRunning()) {
                    return ListenableWorker.Result.retry();
                }
                if (!HttpResult.isSuccessful(httpResult)) {
                    // Failure mapping: a null response gives 121121. A version-unsupported
                    // response gives 122 if a departure time is known and skipRemote is off,
                    // otherwise 121121. Any other failure gives 133.
                    boolean requestRejected = httpResult != null && !httpResult.isVersionUnsupported();
                    if (httpResult != null && !skipRemote && tripSchedule.departureTime != null && !requestRejected) {
                        return buildResult(122);
                    }
                    return buildResult(requestRejected ? 133 : 121121);
                }
                boolean locked;
                boolean bookingConfirmed;
                if (httpResult.isOkStatus()) {
                    JSONObject jsonObject = new JSONObject((String) httpResult.body);
                    JSONObject voyageJson = jsonObject.optJSONObject("voyage");
                    // Alarms and check-in notifications are cancelled and rescheduled before the
                    // voyage object is checked, so a body without "voyage" still clears them and
                    // then returns 1616.
                    EventVisitBroadcastReceiver.cancelAlarms(tripId, context);
                    CheckInFlightBroadcastReceiver.cancelCheckInNotifications(tripId, context);
                    ScheduleNotificationBroadcastReceiver.rescheduleVoyage(tripId, database);
                    if (voyageJson == null) {
                        return buildResult(1616);
                    }
                    TripQueries.saveVoyage(tripId, tripSchedule.container, voyageJson, new ContentValues(), database);
                    // Oversized voyage items only publish progress 501; the sync continues.
                    if (voyageDataExceedsLimit(jsonObject)) {
                        sendResultCode(501, null, worker);
                    }
                    // Only -10 counts as a full sync here: -1 or a stopped worker defers the run,
                    // and any other value publishes and returns 133.
                    resultCode = TravelUtils.syncVoyageDetails(tripId, tripSchedule.container, false, jsonObject, worker, database);
                    if (resultCode == -1 || !worker.isRunning()) {
                        return ListenableWorker.Result.retry();
                    }
                    if (resultCode != -10) {
                        sendResultCode(133, null, worker);
                        return buildResult(133);
                    }
                    TripQueries.updateUserUpdateTime(tripId, tripSchedule.container, database);
                    sendResultCode(503, null, worker);
                    TravelUtils.saveVoyageTimestamp(jsonObject, worker, database);
                    if (!worker.isRunning()) {
                        return ListenableWorker.Result.retry();
                    }
                    // -1 marks a completed full sync for the final mapping; 502 below marks the
                    // lighter update path.
                    resultCode = -1;
                    locked = TripRole.isLocked(tripSchedule.container.getName());
                    bookingConfirmed = TripQueries.isConfirmedStatus(voyageJson.optString("booking_status"));
                } else {
                    // A response that is successful but not an OK status only updates the stored
                    // voyage and its items from the body. A body that cannot be parsed gives an
                    // empty object.
                    JSONObject voyageObj = app.util5.AppUtils.parseJsonOrEmpty((String) httpResult.body).optJSONObject("voyage");
                    TripQueries.updateVoyage(tripId, voyageObj, database);
                    TravelUtils.syncVoyageItems(tripId, voyageObj, worker, database);
                    locked = TripRole.isLocked(tripSchedule.container.getName());
                    // On this path the booking status comes from the stored schedule note rather
                    // than the response.
                    bookingConfirmed = TripQueries.isConfirmedStatus(tripSchedule.note);
                    TripQueries.updateUserUpdateTime(tripId, tripSchedule.container, database);
                    resultCode = 502;
                }
                if (!locked && bookingConfirmed) {
                    // requiresSave asks for the tracking evaluation below; it is set when location
                    // is off, when permission is missing, or when notifications are due, and only
                    // for an unlocked, confirmed booking.
                    requiresSave = !AppUtils.isLocationEnabled(context) || !app.util5.AppUtils.hasLocationPermission(context)
                            || NotificationDao.hasDueNotifications(tripId, database);
                }
                if (!locked && bookingConfirmed) {
                    AppSettings.resetSyncState(worker, database);
                }
            }
        } catch (Throwable ignored) {
            // failures are reported through the result code computed below
        } finally {
            if (worker.isRunning()) {
                ModePrefs.markTimeExecuted(context);
            }
        }
        // This step is reached only when the try did not return, for example after an exception. A
        // stale check without a known arrival time is then treated like a completed sync.
        if (!skipRemote && needsRemoteCheck && !arrivalTimeKnown) {
            resultCode = -1;
        }
        // -10 can remain only when an exception stopped the OK branch after the details sync. The
        // schedule is reloaded and its tracked and cancelled flags are recomputed, and a null
        // reload clears tripSchedule, which yields 502 or 55456 below.
        if (worker.isRunning() && (resultCode == -1 || resultCode == -10) && requiresSave) {
            TripSchedule scheduleInfo = TripQueries.queryTripUpdateInfo(-1, database);
            if (scheduleInfo != null) {
                try {
                    refreshCancelSync(scheduleInfo, ModePrefs.getUta(database.context), database);
                } catch (Exception ignored) {}
            }
            tripSchedule = scheduleInfo;
        }
        int trackingCode;
        // Tracking code order: tracked gives 554, cancelled gives 5545, a missing fine-location
        // permission gives 55456, and otherwise 502.
        if (tripSchedule != null && tripSchedule.tracked) {
            trackingCode = 554;
        } else if (tripSchedule != null && tripSchedule.cancelled) {
            trackingCode = 5545;
        } else if (!app.util5.AppUtils.hasPermission(context, "android.permission.ACCESS_FINE_LOCATION")) {
            trackingCode = 55456;
            if (tripSchedule != null) {
                LocalDateTime[] times = tripSchedule.times;
                if (times != null && times.length >= 2) {
                    LocalDateTime endTime = times[1];
                    LocalDateTime now = LocalDateTime.now();
                    // Without permission, a trip whose end time (times[1]) is at least one day
                    // past falls back to 502; an end time 30 hours ago gives 502, one 10 hours ago
                    // keeps 55456.
                    if (endTime != null && AppUtils.safeDuration(endTime, now).toDays() >= 1L) {
                        trackingCode = 502;
                    }
                }
            }
        } else {
            trackingCode = 502;
        }
        if (resultCode == 502) {
            return buildResult(requiresSave ? trackingCode : 502);
        } else if (resultCode == -1) {
            // After a full sync, the tracking code is used only when tracking evaluation was
            // requested and the run was not forced; otherwise 122 is returned.
            return buildResult(requiresSave && !force ? trackingCode : 122);
        } else {
            return buildResult(133);
        }
    }

    private static boolean voyageDataExceedsLimit(JSONObject jsonObject) {
        JSONObject voyage = jsonObject.optJSONObject("voyage");
        if (voyage == null) {
            return false;
        }
        JSONArray voyageItems = voyage.optJSONArray("voyage_items");
        if (voyageItems == null) {
            return false;
        }
        // more than one megabyte of voyage items
        return voyageItems.toString().getBytes(StandardCharsets.UTF_8).length / 1024 / 1024 > 1;
    }

    /**
     * Recomputes the schedule's tracked and cancelled flags from the mode value: 4 clears both.
     * Otherwise cancelled generally requires a missing location permission, and tracked is set
     * only when both departure and arrival are confirmed and the mode is -1.
     */
    private static void refreshCancelSync(TripSchedule scheduleInfo, int integer, TravelDatabase database) {
        if (integer == 4) {
            scheduleInfo.tracked = false;
            scheduleInfo.cancelled = false;
        } else {
            scheduleInfo.tracked = false;
            boolean hasLocationPermission = app.util5.AppUtils.hasLocationPermission(database.context);
            scheduleInfo.cancelled = false;
            if (scheduleInfo.times == null) {
                scheduleInfo.cancelled = !hasLocationPermission && NotificationDao.hasDueNotifications(scheduleInfo.durationMinutes, database);
            } else if (TimeUnit.MILLISECONDS.toSeconds(AppUtils.currentTimeMillis()) >= com.bumptech.glide.d_2.localDateTimeToEpochSeconds(scheduleInfo.times[1]) + BaseLocationWorker.ONE_DAY_SECONDS) {
                scheduleInfo.cancelled = !hasLocationPermission && NotificationDao.hasDueNotifications(scheduleInfo.durationMinutes, database);
            } else if (!scheduleInfo.departureConfirmed) {
                scheduleInfo.tracked = false;
                scheduleInfo.cancelled = !hasLocationPermission && NotificationDao.hasDueNotifications(scheduleInfo.durationMinutes, database);
            } else if (!scheduleInfo.arrivalConfirmed) {
                scheduleInfo.tracked = false;
                scheduleInfo.cancelled = !hasLocationPermission;
            } else if (integer == -1) {
                scheduleInfo.tracked = true;
                scheduleInfo.cancelled = true;
            } else {
                scheduleInfo.tracked = false;
                // Mode 3 counts as due notifications without a lookup.
                scheduleInfo.cancelled = !hasLocationPermission && (integer == 3 || NotificationDao.hasDueNotifications(scheduleInfo.durationMinutes, database));
            }
        }
    }

    /**
     * Returns null when there is no response or the worker stopped, 121121 for an unsupported
     * version, and retry after publishing 1617 for status 203.
     */
    public static ListenableWorker.Result resolveRemoteState(BaseWorker worker, Context context) {
        HttpResult httpUserVoyagesResult = TravelApi.getUserVoyages(context);
        if (httpUserVoyagesResult == null || !worker.isRunning()) {
            return null;
        }
        if (httpUserVoyagesResult.isVersionUnsupported()) {
            return buildResult(121121);
        }
        if (httpUserVoyagesResult.statusCode == 203) {
            sendResultCode(1617, null, worker);
            return ListenableWorker.Result.retry();
        }
        // Success requires a body that is not blank and not "[]", whose sync returns -10; an empty
        // list "[]" therefore ends in retry, not success.
        if (httpUserVoyagesResult.isSuccessStatus() && !app.util5.AppUtils.isBlank((String) httpUserVoyagesResult.body)
                && !"[]".equalsIgnoreCase((String) httpUserVoyagesResult.body)
                && TravelUtils.syncVoyages(app.util5.AppUtils.parseJsonOrEmpty((String) httpUserVoyagesResult.body), worker, context) == -10) {
            return ListenableWorker.Result.success();
        }
        return ListenableWorker.Result.retry();
    }

    /**
     * Wraps the code in a success result so that observers read it as KEY_MODE rather than from
     * the worker state.
     */
    public static ListenableWorker.Result buildResult(int code) {
        HashMap<String, Object> data = new HashMap<>();
        data.put("KEY_MODE", code);
        Data downloadInfo = new Data(data);
        Data.toByteArrayInternalV1(downloadInfo);
        return ListenableWorker.Result.success(downloadInfo);
    }

    public static boolean isRetryableCode(int code) {
        return code == 504 || code == 502;
    }

    /**
     * Without result data, only a terminal work state counts as finished. With data, KEY_MODE 502,
     * 504 or 122 also counts, and a missing key reads as -1.
     */
    public static boolean isWorkFinished(LoadResult result) {
        Data meta = BaseWorker.getWorkData(result);
        if (meta == null) {
            return result.state == WorkInfo.State.CANCELLED || result.state == WorkInfo.State.FAILED
                    || result.state == WorkInfo.State.SUCCEEDED;
        }
        int status = meta.getInt("KEY_MODE", -1);
        return isRetryableCode(status) || status == 122
                || result.state == WorkInfo.State.CANCELLED || result.state == WorkInfo.State.FAILED
                || result.state == WorkInfo.State.SUCCEEDED;
    }

    /**
     * primaryValue is stored under two keys, BCD_51 and BCD_2; KEY_MODE is written again with the
     * same value by sendResultCode.
     */
    public static void dispatchWithExtras(int mode, String primaryValue, String secondaryValue, BaseWorker worker) {
        DataBuilder builder = new DataBuilder(1);
        builder.putInt(mode, "KEY_MODE");
        builder.putString("BCD_51", primaryValue);
        builder.putString("BCD_2", primaryValue);
        builder.putString("BCD_1", secondaryValue);
        sendResultCode(mode, builder, worker);
    }

    /**
     * A supplied builder is reused and gains KEY_MODE and a current-time hack_time before being
     * built as the worker's result data.
     */
    public static void sendResultCode(int code, DataBuilder builder, BaseWorker worker) {
        DataBuilder dataBuilder = builder != null ? builder : new DataBuilder(1);
        dataBuilder.putInt(code, "KEY_MODE");
        long now = AppUtils.currentTimeMillis();
        dataBuilder.values.put("hack_time", now);
        worker.setResultData(dataBuilder.build());
    }
}
