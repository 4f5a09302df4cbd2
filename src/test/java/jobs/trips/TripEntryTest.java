package jobs.trips;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.alivetravel.app.R;
import com.velbevik.view.travel.destination.TripEntryActivity;
import com.velbevik.view.travel.trip.activity.TripActivity;

import org.json.JSONObject;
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

    @Test
    public void aTappedTripOpensItsHome() throws Exception {
        FragmentActivity login = AppHarness.signedIn();
        AppHarness.trip(TravelDatabase.getInstance(app), 502, new JSONObject().put("name", "Porto weekend")
                .put("booking_status", "confirmed"), 3, 5, true);
        TripEntryActivity entry = openFromTheList(login, "Porto weekend");

        assertTrue(AppHarness.waitFor(() -> AppHarness.find(entry.findViewById(R.id.titleDestinationTV), "Porto weekend") != null, 10_000));
        assertTrue(entry.findViewById(R.id.titleDestinationTV).getHeight() > 0 && entry.findViewById(R.id.yourTripTravelTV).getHeight() > 0);
    }

    /** The trip's destinations, stored as the trip sync stores them, show on its home's timeline under their names. */
    @Test
    public void theTimelineShowsTheTripsDestinations() throws Exception {
        FragmentActivity login = AppHarness.signedIn();
        TravelDatabase db = TravelDatabase.getInstance(app);
        AppHarness.trip(db, 502, new JSONObject().put("name", "Porto weekend").put("booking_status", "confirmed"), 3, 5, true);
        long day = System.currentTimeMillis() / 1000L + 3 * 86_400L;
        AppHarness.destination(db, 502, 61, 0, "Porto", 41.15, -8.61, day, 0);
        AppHarness.destination(db, 502, 62, 1, "Pinhao", 41.19, -7.55, day + 86_400L, 0);
        TripEntryActivity entry = openFromTheList(login, "Porto weekend");

        View timeline = entry.findViewById(R.id.recyclerViewList);
        assertTrue(AppHarness.waitFor(() -> AppHarness.find(timeline, "Porto") != null && AppHarness.find(timeline, "Pinhao") != null, 10_000));
    }

    /** Once the trip is loaded, with no sync left to wait for, its loading dots are gone. */
    @Test
    public void theLoadingDotsEndOnceTheTripIsLoaded() throws Exception {
        FragmentActivity login = AppHarness.signedInWithWork(app);
        AppHarness.trip(TravelDatabase.getInstance(app), 502, new JSONObject().put("name", "Porto weekend").put("booking_status", "confirmed"), 3, 5, true);
        TripEntryActivity entry = openFromTheList(login, "Porto weekend");

        assertTrue(AppHarness.waitFor(() -> AppHarness.find(entry.findViewById(R.id.titleDestinationTV), "Porto weekend") != null, 10_000));
        assertTrue(AppHarness.waitFor(() -> !entry.findViewById(R.id.loadingViewProgress).isShown(), 10_000));
    }

    /** A trip other than the main one: the sync is restarted first (its cancel step observed), then the trip's home opens. */
    @Test
    public void aSecondTripOpensItsHomeAfterTheSyncRestarts() throws Exception {
        FragmentActivity login = AppHarness.signedInWithWork(app);
        TravelDatabase db = TravelDatabase.getInstance(app);
        AppHarness.trip(db, 502, new JSONObject().put("name", "Porto weekend").put("booking_status", "confirmed"), 3, 5, true);
        AppHarness.trip(db, 503, new JSONObject().put("name", "Faro in summer").put("booking_status", "confirmed"), 20, 25, false);
        TripEntryActivity entry = openFromTheList(login, "Faro in summer");

        assertTrue(AppHarness.waitFor(() -> AppHarness.find(entry.findViewById(R.id.titleDestinationTV), "Faro in summer") != null, 10_000));
    }

    /** The trip list opened, the trip of that name tapped as a user taps it: its home. */
    public static TripEntryActivity openFromTheList(FragmentActivity login, String name) {
        TripActivity.start(false, login);
        TripActivity trips = AppHarness.next(login);
        assertTrue(AppHarness.waitFor(() -> AppHarness.showsText(trips, name), 10_000));
        AppHarness.tap(trips.getWindow().getDecorView(), name);
        assertTrue(AppHarness.waitFor(() -> org.robolectric.Shadows.shadowOf(trips).peekNextStartedActivity() != null, 20_000));
        return AppHarness.next(trips);
    }
}
