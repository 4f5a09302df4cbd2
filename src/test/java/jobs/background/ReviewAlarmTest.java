package jobs.background;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;

import com.velbevik.receiver.UserReviewBroadcastReceiver;

import com.velbevik.dao.model.container.travel.TripRole;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;

import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.OffsetDateTime;
import java.time.ZoneId;
import java.time.ZoneOffset;

import app.database.TravelDatabase;
import app.trip.TripQueries;

import jobs.AppHarness;

/** UserReviewBroadcastReceiver (.action.URR) and UserReviewWorker: the review alarm, once fired, is armed again for 19:00. */
@RunWith(RobolectricTestRunner.class)
public class ReviewAlarmTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));

    @Before
    public void start() {
        AppHarness.fresh();
        AppHarness.startWork(app);
    }

    private void fire(int voyageId) {
        app.sendBroadcast(UserReviewBroadcastReceiver.createIntent(voyageId, app));
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void aFiredReviewAlarmIsArmedAgainAt19ForTheSameTrip() {
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        long before = next19();
        fire(5);
        assertTrue(AppHarness.waitFor(() -> !alarms.getScheduledAlarms().isEmpty(), AppHarness.LOAD_MS));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getScheduledAlarms().get(0);
        // the next 19:00 as the worker saw it (the clock may pass 19:00 while the alarm is armed)
        assertTrue(String.valueOf(alarm.triggerAtTime), alarm.triggerAtTime == before || alarm.triggerAtTime == next19());
        Intent armed = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(app.getPackageName() + ".action.URR", armed.getAction());
        assertEquals(5, armed.getIntExtra("VOYAGE_ID", -1));
    }

    /** The next 19:00 from now, in milliseconds. */
    private static long next19() {
        OffsetDateTime at = OffsetDateTime.now().withHour(19).withMinute(0).withSecond(0).withNano(0);
        if (OffsetDateTime.now().isAfter(at)) {
            at = at.plusDays(1);
        }
        return at.toEpochSecond() * 1000;
    }

    @Test
    public void withoutTheExactAlarmPermissionNoAlarmIsArmed() {
        ShadowAlarmManager.setCanScheduleExactAlarms(false);
        fire(5);
        AppHarness.waitFor(() -> false, 1_500);
        assertTrue(alarms.getScheduledAlarms().isEmpty());
    }

    @Test
    public void theReviewAlarmWaitsForTheMainTripsFirstDay() throws Exception {
        AppHarness.fresh();
        AppHarness.startToLogin();
        AppHarness.startWork(app);
        AppHarness.signIn(7, "ada@example.com");
        long start = System.currentTimeMillis() / 1000L + 10 * 86_400L;
        ContentValues role = new ContentValues();
        role.put("ZSTARTDATE", start);
        role.put("ZENDDATE", start + 5 * 86_400L);
        role.put("ZISMAIN", 1);
        TripQueries.saveVoyage(501, TripRole.ROLE_TRAVELER, new JSONObject().put("name", "Lisbon"), role, TravelDatabase.getInstance(app));
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        fire(501);
        assertTrue(AppHarness.waitFor(() -> !alarms.getScheduledAlarms().isEmpty(), AppHarness.LOAD_MS));
        LocalDate firstDay = LocalDateTime.ofInstant(Instant.ofEpochSecond(start), ZoneId.systemDefault()).toLocalDate();
        assertEquals(firstDay.atTime(19, 0).toEpochSecond(ZoneOffset.UTC) * 1000, alarms.getScheduledAlarms().get(0).triggerAtTime);
    }
}
