package jobs.background;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.alivetravel.app.R;
import com.velbevik.receiver.ScheduleNotificationBroadcastReceiver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNotificationManager;

import app.locale.UserPrefs;
import app.util3.PermissionRequester;
import jobs.AppHarness;

/** ScheduleNotificationBroadcastReceiver: a scheduled trip alert is posted and later removed; the geofence alarms start tracking and turn it off. */
@RunWith(RobolectricTestRunner.class)
public class ScheduledAlertTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowNotificationManager notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));

    @Before
    public void fresh() {
        AppHarness.fresh();
    }

    private void receive(Intent intent) {
        app.sendBroadcast(intent);
        ShadowLooper.idleMainLooper();
    }

    private Intent action(String suffix) {
        return PermissionRequester.buildIntent(6, app.getPackageName() + suffix, ScheduleNotificationBroadcastReceiver.class, app);
    }

    @Test
    public void aScheduledAlertIsPostedOpeningItsCheckInPageAndItsCancelAlarmRemovesIt() {
        receive(action(".action.SCHEDULER").putExtra("TITLE_KEY", app.getString(R.string.app_icon_name))
                .putExtra("body_key", "Check-in for AF12 is open").putExtra("NOTIFICATION_ID", 4401)
                .putExtra("ONLINE_CHECKING_URL", "https://airline.example/checkin"));
        Notification shown = notifications.getNotification(4401);
        assertEquals("ALERT_SCHEDULER_1", shown.getChannelId());
        assertEquals("Check-in for AF12 is open", String.valueOf(shown.extras.getCharSequence(Notification.EXTRA_TEXT)));
        Intent opens = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(11251125, opens.getIntExtra("KEY_MODE", -1));
        assertEquals("https://airline.example/checkin", opens.getStringExtra("url_web_view_key"));

        receive(action(".action.CANCEL_NOTIFICATION").putExtra("NOTIFICATION_ID", 4401));
        assertNull(notifications.getNotification(4401));
    }

    @Test
    public void theGeofenceAlarmStartsItsTrackingWorkerAndTheOffAlarmTurnsTrackingOff() throws Exception {
        AppHarness.startWork(app);
        receive(ScheduleNotificationBroadcastReceiver.buildGeofenceIntent(6, app));
        assertFalse(Work.tagged("ScheduleGeofenceLocationWorker1268942", app).isEmpty());

        receive(action(".action.SCHEDUL.GEOFENCE.off"));
        assertFalse(UserPrefs.getInstance(app).getBoolean("m_user_geo_1_", true));
    }
}
