package jobs.trips;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.velbevik.view.travel.menu.floating.TripMenuActivity;
import com.velbevik.view.travel.trip.activity.TripActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import jobs.AppHarness;

/** J18: the trip menu without a trip or its links hands over to the trip list, which is told to fetch the trips. */
@RunWith(RobolectricTestRunner.class)
public class TripMenuTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void fresh() {
        Trips.fresh();
    }

    @Test
    public void aMenuWithoutLinksOpensTheTripListToFetch() throws Exception {
        FragmentActivity login = AppHarness.startToLogin();
        AppHarness.signIn(7, "ada@example.com");
        Shadows.shadowOf(app).clearNextStartedActivities();

        TripMenuActivity menu = Robolectric.buildActivity(TripMenuActivity.class, new Intent(login, TripMenuActivity.class)).setup().get();

        assertTrue(AppHarness.waitFor(() -> Shadows.shadowOf(menu).peekNextStartedActivity() != null, 10_000));
        Intent next = Shadows.shadowOf(menu).getNextStartedActivity();
        assertEquals(TripActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("FORCE_DL", false));
    }
}
