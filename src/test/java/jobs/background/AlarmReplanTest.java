package jobs.background;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Intent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.TimeZone;

import app.locale.UserPrefs;
import jobs.AppHarness;

/** TimeZoneBroadcastReceiver and PermissionAlarmBroadcastReceiver: a changed time zone or a granted exact-alarm permission re-plans the alarm workers (SyncTask kind 2). */
@RunWith(RobolectricTestRunner.class)
public class AlarmReplanTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final TimeZone zone = TimeZone.getDefault();

    @Before
    public void start() {
        AppHarness.fresh();
        AppHarness.startWork(app);
    }

    @After
    public void restore() {
        TimeZone.setDefault(zone);
    }

    private void changeZone(String id) {
        TimeZone.setDefault(TimeZone.getTimeZone(id));
        app.sendBroadcast(new Intent(Intent.ACTION_TIMEZONE_CHANGED));
    }

    private boolean allPlanned() {
        return AppHarness.waitFor(() -> {
            try {
                return planned() == 4;
            } catch (Exception e) {
                return false;
            }
        }, AppHarness.LOAD_MS);
    }

    private int planned() throws Exception {
        int planned = 0;
        for (String tag : new String[]{"FlightAlarmWorker2006", "ScheduledNotificationWorker2002", "EventVisitWorker2004", "UserReviewWorker2003"}) {
            planned += Work.tagged(tag, app).isEmpty() ? 0 : 1;
        }
        return planned;
    }

    @Test
    public void aNewZoneIsKeptAndTheAlarmWorkersArePlannedAgain() throws Exception {
        UserPrefs.getInstance(app).K0("PREF_TIMEZONE", "Asia/Tokyo");
        changeZone("Europe/Paris");
        assertTrue(allPlanned());
        assertEquals("Europe/Paris", UserPrefs.getInstance(app).q0("PREF_TIMEZONE", null));
    }

    @Test
    public void aZoneWithTheSameOffsetPlansNothing() throws Exception {
        UserPrefs.getInstance(app).K0("PREF_TIMEZONE", "Europe/Paris");
        changeZone("Europe/Berlin");
        AppHarness.waitFor(() -> false, 1_000);
        assertEquals(0, planned());
        assertEquals("Europe/Paris", UserPrefs.getInstance(app).q0("PREF_TIMEZONE", null));
    }

    @Test
    public void aGrantedExactAlarmPermissionPlansTheAlarmWorkersAndARevokedOneNothing() throws Exception {
        Intent changed = new Intent(AlarmManager.ACTION_SCHEDULE_EXACT_ALARM_PERMISSION_STATE_CHANGED).setPackage(app.getPackageName());
        ShadowAlarmManager.setCanScheduleExactAlarms(false);
        app.sendBroadcast(changed);
        AppHarness.waitFor(() -> false, 1_000);
        assertEquals(0, planned());

        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        app.sendBroadcast(changed);
        assertTrue(allPlanned());
    }
}
