package jobs.trips;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.alivetravel.app.R;
import com.velbevik.view.travel.trip.activity.TripActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.database.TravelDatabase;
import app.guide12.GuidePanelDialog;
import jobs.AppHarness;

/** J15: the trip list shows the traveller's trips, coming ones on the first tab. */
@RunWith(RobolectricTestRunner.class)
public class TripListTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void comingTripsAreListedAndEndedOnesLeftOut() throws Exception {
        FragmentActivity login = AppHarness.signedIn();
        TravelDatabase db = TravelDatabase.getInstance(app);
        AppHarness.trip(db, 601, new JSONObject().put("name", "Oslo last winter").put("booking_status", "confirmed"), -40, -30, true);
        AppHarness.trip(db, 602, new JSONObject().put("name", "Rome next month").put("booking_status", "confirmed"), 30, 35, true);

        TripActivity.start(false, login);
        TripActivity trips = AppHarness.next(login);

        assertTrue(AppHarness.waitFor(() -> AppHarness.shows(trips.getSupportFragmentManager(),
                "app.scrollstate.CtfScrollStateFragment"), 10_000));
        assertTrue(AppHarness.waitFor(() -> AppHarness.showsText(trips, "Rome next month"), 10_000));
        assertFalse(AppHarness.showsText(trips, "Oslo last winter"));
        // the row holds its title across the screen, in less than the screen's height
        View row = (View) AppHarness.find(trips.getWindow().getDecorView(), "Rome next month").getParent();
        View screen = trips.getWindow().getDecorView();
        assertTrue(AppHarness.find(screen, "Rome next month").getWidth() > screen.getWidth() / 2);
        assertTrue(row.getHeight() + " of " + screen.getHeight(), row.getHeight() < screen.getHeight() * 2 / 3);
    }

    /** J12's way in: the trip list's settings, a word to tap, open the account panel with its labelled logout. */
    @Test
    public void theSettingsOpenTheAccountPanelWithItsLogout() throws Exception {
        FragmentActivity login = AppHarness.signedIn();
        TripActivity.start(false, login);
        TripActivity trips = AppHarness.next(login);

        AppHarness.tap(trips.getWindow().getDecorView(), trips.getString(R.string.Settings));

        assertTrue(AppHarness.waitFor(() -> AppHarness.dialog(trips.getSupportFragmentManager(), GuidePanelDialog.class) != null, 10_000));
        View panel = AppHarness.dialog(trips.getSupportFragmentManager(), GuidePanelDialog.class).getDialog().getWindow().getDecorView();
        TextView logout = AppHarness.find(panel, trips.getString(R.string.Logout));
        assertTrue(logout != null && logout.getWidth() > panel.getWidth() / 2 && logout.getHeight() >= 48);
    }

    /** A trip that ended (60 to 55 days ago) is listed under the "Past trips" tab. */
    @Test
    public void anEndedTripIsListedUnderPastTrips() throws Exception {
        FragmentActivity login = AppHarness.signedIn();
        TravelDatabase db = TravelDatabase.getInstance(app);
        AppHarness.trip(db, 603, new JSONObject().put("name", "Bergen in spring").put("booking_status", "confirmed"), -60, -55, false);
        AppHarness.trip(db, 604, new JSONObject().put("name", "Rome next month").put("booking_status", "confirmed"), 30, 35, true);

        TripActivity.start(false, login);
        TripActivity trips = AppHarness.next(login);

        assertTrue(AppHarness.waitFor(() -> AppHarness.showsText(trips, "Past trips"), 10_000));
        ((View) AppHarness.find(trips.getWindow().getDecorView(), "Past trips").getParent()).performClick();
        assertTrue(AppHarness.waitFor(() -> AppHarness.showsText(trips, "Bergen in spring"), 10_000));
    }
}
