package jobs.trips;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import androidx.fragment.app.FragmentActivity;

import com.velbevik.view.travel.trip.activity.TripActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.database.TravelDatabase;
import jobs.AppHarness;

/** J15: the trip list shows the traveller's trips, coming ones on the first tab. */
@RunWith(RobolectricTestRunner.class)
public class TripListTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void fresh() {
        Trips.fresh();
    }

    @Test
    public void aComingTripIsListed() throws Exception {
        FragmentActivity login = AppHarness.startToLogin();
        AppHarness.signIn(7, "ada@example.com");
        Trips.save(TravelDatabase.getInstance(app), 501, new JSONObject().put("name", "Lisbon in spring")
                .put("booking_status", "confirmed"), 10, 17);

        TripActivity.start(false, login);
        TripActivity trips = Trips.next(login);

        assertTrue(AppHarness.waitFor(() -> AppHarness.shows(trips.getSupportFragmentManager(),
                "app.scrollstate.CtfScrollStateFragment"), 10_000));
        assertTrue(AppHarness.waitFor(() -> Trips.showsText(trips.getWindow().getDecorView(), "Lisbon in spring"), 10_000));
    }

    @Test
    public void anEndedTripIsLeftOutOfTheComingTrips() throws Exception {
        FragmentActivity login = AppHarness.startToLogin();
        AppHarness.signIn(7, "ada@example.com");
        TravelDatabase db = TravelDatabase.getInstance(app);
        Trips.save(db, 601, new JSONObject().put("name", "Oslo last winter").put("booking_status", "confirmed"), -40, -30);
        Trips.save(db, 602, new JSONObject().put("name", "Rome next month").put("booking_status", "confirmed"), 30, 35);

        TripActivity.start(false, login);
        TripActivity trips = Trips.next(login);

        assertTrue(AppHarness.waitFor(() -> Trips.showsText(trips.getWindow().getDecorView(), "Rome next month"), 10_000));
        assertFalse(Trips.showsText(trips.getWindow().getDecorView(), "Oslo last winter"));
    }
}
