package jobs.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.velbevik.view.travel.destination.TripEntryActivity;
import com.velbevik.view.travel.trip.activity.TripActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.database.TravelDatabase;
import app.dispatch.CallbackDispatcher;
import app.executor2.BackgroundExecutor;
import jobs.AppHarness;

/** Once signed in, the route picks the trip list or the current trip's home. */
@RunWith(RobolectricTestRunner.class)
public class RouteTest {

    private static Intent route(FragmentActivity activity) {
        BackgroundExecutor.execute(new CallbackDispatcher(activity.getApplicationContext(), activity, null, false, 3));
        return Fresh.nextStarted(activity);
    }

    @Test
    public void aSignedInStartWithoutAMainTripOpensTheTripList() throws Exception {
        AppHarness.freshInstall();
        AppHarness.online();
        FragmentActivity first = AppHarness.startToLogin();
        AppHarness.signIn(7, "ada@example.com");
        FragmentActivity again = Robolectric.buildActivity(first.getClass(), first.getIntent()).setup().get();
        // the notification prompt, when the start asks again, is declined (the route starts without it otherwise)
        AppHarness.waitFor(() -> AppHarness.tap(again.getSupportFragmentManager(), "app.dialog2.MessageDialog",
                again.getString(com.alivetravel.app.R.string.Cancel)) || shadowOf(again).peekNextStartedActivity() != null, 60_000);
        Intent next = Fresh.nextStarted(again);
        assertEquals(TripActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(next.getBooleanExtra("FORCE_DL", true));
    }

    private static FragmentActivity signedInWithMainTrip(long startDate, long endDate) throws Exception {
        AppHarness.freshInstall();
        AppHarness.online();
        FragmentActivity activity = AppHarness.startToLogin();
        AppHarness.signIn(7, "ada@example.com");
        TravelDatabase.getInstance(RuntimeEnvironment.getApplication()).execSqlWithArgs(
                "INSERT INTO ZTI_TRIPROLE_RELATION (ZVOYAGEID, ZISMAIN, ZSTARTDATE, ZENDDATE) VALUES (?, 1, ?, ?)",
                new String[]{"3", String.valueOf(startDate), String.valueOf(endDate)});
        return activity;
    }

    @Test
    public void aCurrentMainTripOpensItsHome() throws Exception {
        long now = System.currentTimeMillis() / 1000L;
        FragmentActivity activity = signedInWithMainTrip(now - 86_400, now + 5 * 86_400);
        assertEquals(TripEntryActivity.class.getName(), route(activity).getComponent().getClassName());
    }

    @Test
    public void aMainTripEndedDaysAgoOpensTheTripList() throws Exception {
        long now = System.currentTimeMillis() / 1000L;
        FragmentActivity activity = signedInWithMainTrip(now - 9 * 86_400, now - 3 * 86_400);
        assertEquals(TripActivity.class.getName(), route(activity).getComponent().getClassName());
    }
}
