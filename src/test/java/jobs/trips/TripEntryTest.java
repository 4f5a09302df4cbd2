package jobs.trips;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.alivetravel.app.R;
import com.velbevik.view.travel.destination.TripEntryActivity;
import com.velbevik.view.travel.trip.activity.TripActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.database.TravelDatabase;
import jobs.AppHarness;

/** J17: a tap on a listed trip opens the trip's home, headed by the trip's name. */
@RunWith(RobolectricTestRunner.class)
public class TripEntryTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void fresh() {
        Trips.fresh();
    }

    @Test
    public void aTappedTripOpensItsHome() throws Exception {
        FragmentActivity login = AppHarness.startToLogin();
        AppHarness.signIn(7, "ada@example.com");
        Trips.save(TravelDatabase.getInstance(app), 502, new JSONObject().put("name", "Porto weekend")
                .put("booking_status", "confirmed"), 3, 5);
        TripActivity.start(false, login);
        TripActivity trips = Trips.next(login);
        assertTrue(AppHarness.waitFor(() -> Trips.showsText(trips.getWindow().getDecorView(), "Porto weekend"), 10_000));

        ((View) Trips.findText(trips.getWindow().getDecorView(), "Porto weekend").getParent()).performClick();
        assertTrue(AppHarness.waitFor(() -> org.robolectric.Shadows.shadowOf(trips).peekNextStartedActivity() != null, 10_000));
        TripEntryActivity entry = Trips.next(trips);

        assertTrue(AppHarness.waitFor(() -> Trips.showsText(entry.findViewById(R.id.titleDestinationTV), "Porto weekend"), 10_000));
    }
}
