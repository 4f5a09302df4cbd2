package jobs.trips;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.velbevik.view.travel.menu.floating.TripMenuActivity;
import com.velbevik.view.travel.trip.activity.TripActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import jobs.AppHarness;

/** J18: the trip menu without a trip or its links hands over to the trip list, which is told to fetch the trips. */
@RunWith(RobolectricTestRunner.class)
public class TripMenuTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void aMenuWithoutLinksOpensTheTripListToFetch() throws Exception {
        FragmentActivity login = AppHarness.signedIn();
        Shadows.shadowOf(app).clearNextStartedActivities();

        TripMenuActivity menu = AppHarness.open(new Intent(login, TripMenuActivity.class));

        assertTrue(AppHarness.waitFor(() -> Shadows.shadowOf(menu).peekNextStartedActivity() != null, 10_000));
        Intent next = Shadows.shadowOf(menu).getNextStartedActivity();
        assertEquals(TripActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("FORCE_DL", false));
    }
}
