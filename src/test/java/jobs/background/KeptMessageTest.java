package jobs.background;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.velbevik.receiver.NotificationBroadcastReceiver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import app.locale.UserPrefs;

import jobs.AppHarness;

/** NotificationBroadcastReceiver: a tapped message is kept (.action.save) and replayed to the open screens (.action.read). */
@RunWith(RobolectricTestRunner.class)
public class KeptMessageTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<Intent> replayed = new ArrayList<>();

    @Before
    public void fresh() {
        AppHarness.fresh();
    }

    private void send(String action, Intent message) {
        Intent intent = new Intent(app, NotificationBroadcastReceiver.class).setAction(app.getPackageName() + action);
        if (message != null) {
            intent.putExtra("BCD_51", message);
        }
        app.sendBroadcast(intent);
        ShadowLooper.idleMainLooper();
    }

    private void listen(boolean taken) {
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                replayed.add(intent);
                if (taken) {
                    setResultCode(Activity.RESULT_OK);
                }
            }
        }, new IntentFilter("ba3.com.alivetravel.app"), Context.RECEIVER_NOT_EXPORTED);
    }

    @Test
    public void aKeptMessageIsReplayedAndDroppedOnceAScreenTookIt() {
        UserPrefs.getInstance(app).putBoolean("has_message_nis", true);
        send(".action.save", new Intent().putExtra("KEY_MODE", 57800).putExtra("BCD_2", "Gate change")
                .putExtra("BCD_51", "3###https://x.example/a").putExtra("BCD_N_1", 3));
        listen(true);
        send(".action.read", null);
        assertEquals(1, replayed.size());
        assertEquals("Gate change", replayed.get(0).getStringExtra("BCD_2"));
        assertEquals("3###https://x.example/a", replayed.get(0).getStringExtra("BCD_51"));
        assertEquals(3, replayed.get(0).getIntExtra("BCD_N_1", -1));
        assertFalse(UserPrefs.getInstance(app).getBoolean("has_message_nis", true));

        send(".action.read", null);
        assertEquals(1, replayed.size());
    }

    @Test
    public void anAccountThreadKeepsItsVoyageAsTextAndStaysKeptWhileNoScreenTakesIt() {
        send(".action.save", new Intent().putExtra("KEY_MODE", 123128358).putExtra("BCD_4", 42)
                .putExtra("BCD_5", "t7").putExtra("BCD_N_1", 5));
        listen(false);
        send(".action.read", null);
        send(".action.read", null);
        assertEquals(2, replayed.size());
        assertEquals("42", replayed.get(1).getStringExtra("BCD_4"));
        assertEquals("t7", replayed.get(1).getStringExtra("BCD_5"));
        assertEquals(123128358, replayed.get(1).getIntExtra("KEY_MODE", -1));
    }
}
