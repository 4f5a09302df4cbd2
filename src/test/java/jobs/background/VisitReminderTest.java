package jobs.background;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.velbevik.receiver.EventVisitBroadcastReceiver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNotificationManager;

import jobs.AppHarness;

/** EventVisitBroadcastReceiver (.action.EVR): a visit's reminder alarm, once it goes off, posts the reminder that opens the trip. */
@RunWith(RobolectricTestRunner.class)
public class VisitReminderTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    private final ShadowNotificationManager notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));

    @Before
    public void allowExactAlarms() {
        AppHarness.fresh();
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
    }

    private void goOff() throws Exception {
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertEquals(AlarmManager.ELAPSED_REALTIME_WAKEUP, alarm.type);
        alarm.operation.send();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void theVisitReminderIsPostedUnderTheVisitsIdAndOpensItsTrip() throws Exception {
        EventVisitBroadcastReceiver.scheduleAlarm(31, 4, 60_000, "Louvre at 10:00", new Intent().putExtra("VOYAGE_ID", 4), app);
        goOff();
        Notification shown = notifications.getNotification(31);
        assertEquals("Louvre at 10:00", String.valueOf(shown.extras.getCharSequence(Notification.EXTRA_TEXT)));
        Intent opens = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(112564, opens.getIntExtra("KEY_MODE", -1));
        assertEquals(4, opens.getIntExtra("VOYAGE_ID", -1));
    }

    @Test
    public void aReminderWithoutItsViewIntentPostsNothing() throws Exception {
        EventVisitBroadcastReceiver.scheduleAlarm(32, 4, 60_000, "Orsay", null, app);
        goOff();
        assertNull(notifications.getNotification(32));
    }
}
