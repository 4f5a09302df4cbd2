package jobs.flights;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.alivetravel.app.R;
import com.velbevik.receiver.CheckInFlightBroadcastReceiver;
import com.velbevik.view.travel.destination.TripEntryActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNotificationManager;

import java.time.OffsetDateTime;

import app.util3.PermissionRequester;
import jobs.AppHarness;

/**
 * CheckInFlightBroadcastReceiver: the check-in alarm posts the "Online check-in" notification that opens the trip
 * (.action.CFR); the reminder (.action.CFRL) is removed one hour after the flight leaves. The worker's own planning
 * (FlightAlarmWorker) reads the flight's encoded data and encodes the alarm's extras: no codec, so it stops there.
 */
@RunWith(RobolectricTestRunner.class)
public class CheckInReminderTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowNotificationManager notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
    private final ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));

    @Before
    public void allowExactAlarms() {
        AppHarness.fresh();
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
    }

    private void receive(Intent intent) {
        app.sendBroadcast(intent);
        ShadowLooper.idleMainLooper();
    }

    private Intent alarm(Intent intent, String departs) {
        return intent.putExtra("TITLE_KEY", app.getString(R.string.app_icon_name))
                .putExtra("body_key", "AF 1234 \u2708\ufe0f Nice:\nOnline check-in is now available")
                .putExtra("TRANSPORT_ID_KET", 77).putExtra("START_DATE_TZR", departs);
    }

    @Test
    public void theCheckInAlarmPostsTheOnlineCheckInNotificationOpeningTheTrip() {
        Intent checkIn = alarm(CheckInFlightBroadcastReceiver.buildCheckInIntent(12, app), OffsetDateTime.now().plusHours(20).toString());
        // The message kept for the notification centre decodes the alarm's encoded extra: no codec, so the receiver stops after posting.
        RuntimeException stop = assertThrows(RuntimeException.class, () -> receive(checkIn));
        assertTrue(String.valueOf(stop), String.valueOf(stop).contains("no codec"));

        Notification shown = notifications.getNotification(77);
        assertEquals("AF 1234 \u2708\ufe0f Nice:\nOnline check-in is now available", String.valueOf(shown.extras.getCharSequence(Notification.EXTRA_TEXT)));
        assertEquals(app.getString(R.string.Online_check_in), String.valueOf(shown.actions[0].title));
        Intent opens = shadowOf(shown.actions[0].actionIntent).getSavedIntent();
        assertEquals(TripEntryActivity.class.getName(), opens.getComponent().getClassName());
        assertEquals(1125, opens.getIntExtra("KEY_MODE", -1));
        assertEquals(77, opens.getIntExtra("NOTIFICATION_ID", -1));
    }

    @Test
    public void theReminderIsRemovedAnHourAfterTheFlightLeaves() throws Exception {
        OffsetDateTime departs = OffsetDateTime.now().plusHours(3);
        receive(alarm(PermissionRequester.buildIntent(12, app.getPackageName() + ".action.CFRL", CheckInFlightBroadcastReceiver.class, app),
                departs.toString()));
        Notification shown = notifications.getNotification(77);
        Intent opens = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(58400, opens.getIntExtra("KEY_MODE", -1));
        assertEquals("AF 1234 \u2708\ufe0f Nice:\nOnline check-in is now available", opens.getStringExtra("BCD_2"));

        ShadowAlarmManager.ScheduledAlarm removal = alarms.getNextScheduledAlarm();
        assertEquals(AlarmManager.ELAPSED_REALTIME_WAKEUP, removal.type);
        // the receiver reads the wall clock later than the departure above was taken: a slow machine's seconds apart
        assertEquals(SystemClock.elapsedRealtime() + 4 * 3_600_000L, removal.triggerAtTime, 60_000);
        removal.operation.send();
        ShadowLooper.idleMainLooper();
        assertNull(notifications.getNotification(77));
    }
}
