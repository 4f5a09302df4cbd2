package jobs.background;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;
import com.velbevik.receiver.AppFirebaseMessagingService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

import app.locale.UserPrefs;

import jobs.AppHarness;

/** FCM service: the token the system hands over is kept, and a pushed chat message no screen takes is posted. */
@RunWith(RobolectricTestRunner.class)
public class PushMessageTest {

    @Before
    public void fresh() {
        AppHarness.fresh();
    }

    private static AppFirebaseMessagingService service() {
        return Robolectric.buildService(AppFirebaseMessagingService.class).create().get();
    }

    private static List<Notification> posted() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowLooper.idleMainLooper();
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    private static RemoteMessage message(String... pairs) {
        Bundle data = new Bundle();
        for (int i = 0; i < pairs.length; i += 2) {
            data.putString(pairs[i], pairs[i + 1]);
        }
        return new RemoteMessage(data);
    }

    @Test
    public void aNewTokenIsKeptAndMarkedUnsentOnlyWhenItChanged() {
        Application app = RuntimeEnvironment.getApplication();
        UserPrefs.setNotifSent(app, true);
        service().onNewToken("tok-1");
        assertEquals("tok-1", UserPrefs.getInstance(app).q0("UFT_WEROIGER", null));
        assertFalse(UserPrefs.getInstance(app).getBoolean("KEY_HAS_NOTIF_SENDED", true));

        UserPrefs.setNotifSent(app, true);
        service().onNewToken("TOK-1");
        assertEquals("tok-1", UserPrefs.getInstance(app).q0("UFT_WEROIGER", null));
        assertTrue(UserPrefs.getInstance(app).getBoolean("KEY_HAS_NOTIF_SENDED", false));
    }

    @Test
    public void aGroupChatMessageNoScreenTakesIsPostedToTheAlertChannel() {
        service().onMessageReceived(message("notification_type", "group_chat", "voyageID", "7", "threadID", "t9",
                "twi_title", "Crew", "twi_body", "Boarding at 10"));
        List<Notification> notifications = posted();
        assertEquals(1, notifications.size());
        assertEquals("ALERT_CHANNEL_1", notifications.get(0).getChannelId());
        assertEquals("Crew", notifications.get(0).extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Boarding at 10", String.valueOf(notifications.get(0).extras.getCharSequence(Notification.EXTRA_TEXT)));
    }

    @Test
    public void aGroupChatMessageWithoutItsThreadOrAnEmptyMessageIsDropped() {
        service().onMessageReceived(message("notification_type", "group_chat", "voyageID", "7", "twi_body", "x"));
        service().onMessageReceived(message());
        assertTrue(posted().isEmpty());
    }
}
