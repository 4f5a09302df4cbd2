package jobs.background;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.alivetravel.app.R;
import com.velbevik.receiver.CruiseBroadcastReceiver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNotificationManager;

import jobs.AppHarness;

/** CruiseBroadcastReceiver: the return-to-ship (.action.CR) and saved-location (.action.CR.T) alarms post their reminder. */
@RunWith(RobolectricTestRunner.class)
public class CruiseReminderTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowNotificationManager notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));

    @Before
    public void fresh() {
        AppHarness.fresh();
    }

    private Notification fire(Intent alarm) {
        app.sendBroadcast(alarm.putExtra("BCD_51", "{\"lat\":43.7,\"lng\":7.4}"));
        ShadowLooper.idleMainLooper();
        return notifications.getNotification(122);
    }

    @Test
    public void theReturnToShipAlarmPostsTheShipReminderThatOpensTheTrip() {
        Notification shown = fire(CruiseBroadcastReceiver.buildReturnToShipIntent(9, app));
        assertEquals("ALERT_SHIP_1", shown.getChannelId());
        assertEquals(app.getString(R.string.Cruise), shown.extras.getString(Notification.EXTRA_TITLE));
        Intent opens = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(1122356, opens.getIntExtra("KEY_MODE", -1));
        assertEquals("{\"lat\":43.7,\"lng\":7.4}", opens.getStringExtra("BCD_51"));
    }

    @Test
    public void theSavedLocationAlarmReplacesItUnderTheSameId() {
        fire(CruiseBroadcastReceiver.buildReturnToShipIntent(9, app));
        Notification shown = fire(CruiseBroadcastReceiver.buildReturnToSavedLocationIntent(9, app));
        assertEquals(1, notifications.size());
        assertEquals(app.getString(R.string.It_s_time_to_head_back_to_your_saved_location__),
                String.valueOf(shown.extras.getCharSequence(Notification.EXTRA_TEXT)));
        assertEquals(1122357, shadowOf(shown.contentIntent).getSavedIntent().getIntExtra("KEY_MODE", -1));
    }
}
