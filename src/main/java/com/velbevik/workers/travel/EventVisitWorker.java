/*
 * Schedules reminder alarms for itinerary visits that carry a reminder JSON. runEventVisits walks
 * the visit rows from the travel database and computes when each visit starts in its row's UTC
 * offset. It subtracts the reminder lead time and hands an elapsed-realtime trigger plus localized
 * text to EventVisitBroadcastReceiver. With auto_verify set, the pass is skipped when the
 * timestamp stored under 2004 already equals "lt_time_2001", and that value is stored again after
 * a pass that was not stopped.
 */
package com.velbevik.workers.travel;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.SystemClock;

import androidx.work.WorkerParameters;

import app.database.TravelDatabase;
import app.database2.TravelDataHelper;
import app.locale.ModePrefs;
import app.locale.UserPrefs;
import app.time.DateTimeUtils;
import androidx.work.ListenableWorker;
import app.util5.AppUtils;

import com.bumptech.glide.d_2;
import com.bumptech.glide.TripUtils;
import com.velbevik.receiver.EventVisitBroadcastReceiver;
import com.velbevik.workers.BaseWorker;

import java.time.Duration;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.util.Locale;

import org.json.JSONObject;

public class EventVisitWorker extends BaseWorker {

    public EventVisitWorker(Context context, WorkerParameters params) {
        super(context, params);
    }

    /**
     * Returns success on every path, even when the query or a row throws. isRunning() is checked
     * before each row, so a stopped worker leaves the loop early and then skips the timestamp
     * write.
     */
    public static ListenableWorker.Result runEventVisits(boolean autoVerify, BaseWorker worker) {
        Context context = worker.getApplicationContext();
        long lastUpdated = ModePrefs.getDlInstance(context).getLong(-1L, "lt_time_2001");

        if (autoVerify) {
            // -1 is the default when "lt_time_2001" was never stored; in that case the auto-verify
            // pass always runs.
            if (lastUpdated != -1) {
                long timestamp = ModePrefs.getTimestamp(2004, context);
                if (lastUpdated == timestamp) return ListenableWorker.Result.success();
            }
        }

        TravelDatabase db = TravelDatabase.getInstance(context);
        int notificationIndex = EventVisitBroadcastReceiver.NONE;

        try (Cursor cursor = TripUtils.queryEventVisits(db)) {
            Locale userLocale = UserPrefs.getInstance(db.context).locale;
            // A null locale becomes the empty string, so the translation lookup below is skipped
            // and the "text" field is used.
            String locale = userLocale == null ? "" : userLocale.getLanguage();

            while (cursor != null && cursor.moveToNext() && worker.isRunning()) {
                try {
                    String eventReminderJson = TravelDataHelper.getStringColumn("ZVISIT_ZREMINDER", cursor);
                    // An empty or "{}" reminder means this visit has no reminder.
                    if (AppUtils.isBlank(eventReminderJson) || "{}".equalsIgnoreCase(eventReminderJson)) {
                        continue;
                    }
                    JSONObject eventReminderJson_ = new JSONObject(eventReminderJson);

                    // Converts the lead time from minutes to seconds, e.g. 15 becomes 900. A
                    // missing or zero value gives 0 and the row is skipped.
                    long minutes = eventReminderJson_.optLong("minutes") * 60L;
                    if (minutes <= 0) continue;
                    int id = TravelDataHelper.getIntColumn("ZVISIT_Z_PK", cursor);
                    int utcOffset = TravelDataHelper.getIntColumn("ZA_ZUTCOFFSET", cursor);
                    // ZoneOffset.ofHours throws for hours outside -18..18; the per-row catch then
                    // skips only this row.
                    ZoneOffset zoneOffset = ZoneOffset.ofHours(utcOffset);
                    long excursionStart = TravelDataHelper.getLongColumn("ZSTARTDATE", cursor);
                    OffsetDateTime excursionStartTime = DateTimeUtils.epochToLocalDateTime(excursionStart).atOffset(zoneOffset);
                    int dayNum = TravelDataHelper.getIntColumn("ZVISIT_ZDAYNUMBER", cursor);

                    // Day 1 is the start date itself, so day 3 adds two days.
                    if (dayNum > 1) {
                        excursionStartTime = excursionStartTime.plusDays(dayNum - 1);
                    }

                    String startTime = TravelDataHelper.getStringColumn("ZVISIT_ZSTART_TIME", cursor);
                    // Only the time of day is replaced; the date and offset from the day
                    // calculation are kept.
                    if (!AppUtils.isBlank(startTime)) {
                        LocalTime localTime = d_2.parseLocalTime(startTime);
                        excursionStartTime = OffsetDateTime.of(excursionStartTime.toLocalDate(), localTime, excursionStartTime.getOffset());
                    }

                    Duration timeDiff = DateTimeUtils.safeDuration(OffsetDateTime.now(zoneOffset), excursionStartTime);
                    long diffSeconds = timeDiff.getSeconds();

                    // Visits that have already started get no alarm.
                    if (diffSeconds < 0) continue;

                    long trigger;
                    // If the visit starts within the lead time, the reminder moment has passed and
                    // no alarm is set. Example: a visit 3600 s away with a 900 s lead gives (3600
                    // - 900) * 1000 = 2,700,000 ms added to the current elapsed realtime.
                    if (diffSeconds < minutes) continue;
                    else {
                        long at = (diffSeconds - minutes) * 1000;
                        long elapsedRealtime = SystemClock.elapsedRealtime();
                        trigger = elapsedRealtime + at;
                    }

                    String text = null;
                    if (eventReminderJson_.has("translations")) {
                        JSONObject translationsJson = eventReminderJson_.optJSONObject("translations");
                        if (translationsJson != null) {
                            // A translation is used only when the map has an entry for the user's
                            // exact language code; otherwise text stays null.
                            if (translationsJson.length() > 0 && !AppUtils.isBlank(locale) && translationsJson.has(locale)) {
                                text = translationsJson.optString(locale);
                            }
                        }
                    }

                    // Falls back to the JSON "text" field, with "" as the default passed in.
                    if (AppUtils.isBlank(text)) {
                        String textEn = eventReminderJson_.optString("text");
                        text = AppUtils.stringOrDefault(textEn, "");
                    }

                    Intent intent = new Intent();
                    int travelType = TravelDataHelper.getIntColumn("ZVOYAGE_ZTRAVELTYPE", cursor);
                    // A -1 travel type is replaced by 1.
                    travelType = travelType == -1 ? 1 : travelType;
                    String guideSku = TravelDataHelper.getStringColumn("ZTIDES_ZGUIDESKU", cursor);
                    intent.putExtra("APP_NAME", guideSku);

                    String name = TravelDataHelper.getStringColumn("ZA_ZNAME", cursor);

                    int destId = TravelDataHelper.getIntColumn("ZTIDES_ZID", cursor);
                    int voyageId = TravelDataHelper.getIntColumn("ZVOYAGE_ZIDMTRIP", cursor);
                    intent.putExtra("CURRENT_DEST_ID", destId);

                    intent.putExtra("VOYAGE_ID", voyageId);
                    intent.putExtra("DAY_NUMBER", dayNum);
                    intent.putExtra("TRAVEL_TYPE", travelType);

                    // Placeholders take the visit name and the original minute count, not the
                    // seconds value computed above.
                    text = text.replace("[Activity Name]", name);
                    text = text.replace("[minutes]", eventReminderJson_.optLong("minutes") + "");
                    // The alarm is keyed by visit id and voyage id; the trigger is in
                    // elapsed-realtime milliseconds.
                    EventVisitBroadcastReceiver.scheduleAlarm(id, voyageId, trigger, text, intent, db.context);
                } catch (Exception ignored) {

                }
            }
        } catch (Exception ignored) {

        }

        // Stores the "lt_time_2001" value read at the start, so later auto-verify passes are
        // skipped until that value changes.
        if (worker.isRunning())
            ModePrefs.setTimestamp(2004, lastUpdated, context);
        return ListenableWorker.Result.success();
    }

    @Override
    public final int getNotificationId() {
        return 140;
    }

    /**
     * Runs the pass with the "auto_verify" input flag, which defaults to false.
     */
    @Override
    public final ListenableWorker.Result getEmptyData() {
        return runEventVisits(getInputData().getBoolean("auto_verify", false), this);
    }
}
