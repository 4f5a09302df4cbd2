package jobs.account;

import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.work.WorkManager;

import com.alivetravel.app.R;
import com.velbevik.receiver.EventVisitBroadcastReceiver;
import com.velbevik.view.more.help.HelpListActivity;
import com.velbevik.view.travel.destination.TripEntryActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

import app.database.TravelDatabase;
import jobs.AppHarness;

/** What every screen does on its own: a tapped notification's KEY_MODE routed to its prompt, and the network check on resume. */
@RunWith(RobolectricTestRunner.class)
public class BaseScreenTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    @Test
    public void aTappedVisitReminderOpensItsWarningOnTheTripScreen() throws Exception {
        AppHarness.online();
        AppHarness.signedIn();
        AppHarness.trip(TravelDatabase.getInstance(app), 4, new JSONObject().put("name", "Paris"), 1, 6, true);
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        Intent visit = new Intent().putExtra("APP_NAME", "paris").putExtra("VOYAGE_ID", 4).putExtra("CURRENT_DEST_ID", 1).putExtra("DAY_NUMBER", 1);
        EventVisitBroadcastReceiver.scheduleAlarm(31, 4, 60_000, "Louvre at 10:00", visit, app);
        shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm().operation.send();
        AppHarness.waitFor(() -> shadowOf(notifications).getNotification(31) != null, 10_000);
        Notification shown = shadowOf(notifications).getNotification(31);
        assertNotNull(shown);

        Intent tapped = shadowOf(shown.contentIntent).getSavedIntent();
        FragmentActivity trip = Robolectric.buildActivity(TripEntryActivity.class, tapped).setup().get();
        assertTrue(AppHarness.waitFor(() -> AppHarness.dialogShows(trip.getSupportFragmentManager(), DialogFragment.class, "Louvre at 10:00"), AppHarness.LOAD_MS));
        assertTrue(AppHarness.tap(trip.getSupportFragmentManager(), "app.dialog2.MessageDialog", trip.getString(R.string.Open_verb)));
        assertTrue(AppHarness.waitFor(() -> shadowOf(notifications).getNotification(31) == null, 10_000));
    }

    /** Offline, a screen outside the trip screens tells so as it comes up, but not while the start's trip sync is pending. */
    @Test
    public void aScreenComingUpOfflineSaysSoOnceNoTripSyncIsPending() {
        AppHarness.fresh();
        AppHarness.online();
        AppHarness.startToLogin();
        Account.offline();
        String offline = app.getString(R.string.No_network_is_detected);
        Robolectric.buildActivity(HelpListActivity.class).setup();
        AppHarness.waitFor(() -> false, 1_000);
        assertNotEquals(offline, ShadowToast.getTextOfLatestToast());

        WorkManager.getInstance(app).cancelAllWork();
        Robolectric.buildActivity(HelpListActivity.class).setup();
        assertTrue(AppHarness.waitFor(() -> offline.equals(ShadowToast.getTextOfLatestToast()), 10_000));
    }
}
