package jobs.plan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.Cursor;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.alivetravel.app.R;
import com.velbevik.view.itinerary.ItineraryActivity;
import com.velbevik.view.itinerary.ItineraryFragment;
import com.velbevik.view.itinerary.map.ItineraryMapActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.database.TravelDatabase;
import app.guide.action.NavigationHelper;
import app.itinerary.ItineraryDayFragment;
import itinerary.DeleteItineraryDialog;
import itinerary2.ItinerarySettingFragment;
import jobs.AppHarness;

/** J60: the itinerary opens on the main trip's first day and shows that day's visits. */
@RunWith(RobolectricTestRunner.class)
public class DayByDayTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void theItineraryShowsTheFirstDaysVisits() throws Exception {
        ItineraryActivity itinerary = openOnTwoDays();

        // each day's page lists that day's visits only
        assertTrue(AppHarness.waitFor(() -> day(itinerary, 1) != null && AppHarness.find(day(itinerary, 1).getView(), "Belem Tower") != null
                && day(itinerary, 2) != null && AppHarness.find(day(itinerary, 2).getView(), "Alfama") != null, 30_000));
        assertNull(AppHarness.find(day(itinerary, 1).getView(), "Alfama"));
        assertNull(AppHarness.find(day(itinerary, 2).getView(), "Belem Tower"));

        // out of edit mode no "Done" shows; the day's map button shows its word and opens the map
        android.view.View screen = itinerary.getWindow().getDecorView();
        assertNull(AppHarness.find(screen, app.getString(R.string.Done)));
        assertTrue(AppHarness.find(screen, app.getString(R.string.Map)).getHeight() >= 48 * app.getResources().getDisplayMetrics().density);
        AppHarness.tap(screen, app.getString(R.string.Map));
        assertEquals(ItineraryMapActivity.class.getName(), org.robolectric.Shadows.shadowOf(itinerary).getNextStartedActivity().getComponent().getClassName());
    }

    /** J23: the trip settings' Reset, once confirmed, removes the trip's visits, and no other trip's data. */
    @Test
    public void theTripSettingsResetRemovesTheTripsVisits() throws Exception {
        ItineraryActivity itinerary = openOnTwoDays();
        TravelDatabase db = TravelDatabase.getInstance(app);
        // a voyage whose id is the itinerary trip's (5)
        AppHarness.trip(db, 5, new JSONObject().put("name", "Other trip"), 40, 45, false);
        assertTrue(AppHarness.waitFor(() -> day(itinerary, 1) != null && AppHarness.find(day(itinerary, 1).getView(), "Belem Tower") != null, 30_000));

        // the floating menu's settings entry (the menu waits for the encrypted voyage data's edit flag, see README)
        ((ItineraryFragment) itinerary.getSupportFragmentManager().findFragmentById(R.id.itineraryFragment)).handleFabClick(R.id.fabSettingLL);
        assertTrue(AppHarness.waitFor(() -> AppHarness.dialog(itinerary.getSupportFragmentManager(), ItinerarySettingFragment.class) != null, 10_000));
        AppHarness.dialog(itinerary.getSupportFragmentManager(), ItinerarySettingFragment.class).getView().findViewById(R.id.resetTripBtn).performClick();
        assertTrue(AppHarness.waitFor(() -> AppHarness.tap(itinerary.getSupportFragmentManager(), DeleteItineraryDialog.class.getName(),
                app.getString(R.string.Delete)), 10_000));

        assertTrue(AppHarness.waitFor(() -> count(db, "SELECT count(*) FROM ZVISIT WHERE ZTRIP=5") == 0, 10_000));
        assertEquals(1, count(db, "SELECT count(*) FROM ZVOYAGE WHERE ZIDMTRIP=5"));
    }

    private static int count(TravelDatabase db, String sql) {
        try (Cursor cursor = db.rawQuery2(sql, null)) {
            return cursor.moveToFirst() ? cursor.getInt(0) : -1;
        }
    }

    /** Signed in, a main trip with a visit on each of its first two days, opened from the itinerary link. */
    private ItineraryActivity openOnTwoDays() throws Exception {
        FragmentActivity login = AppHarness.signedIn();
        Plan.twoDayTrip(TravelDatabase.getInstance(app));

        NavigationHelper.openItinerary(login, false);
        return AppHarness.next(login);
    }

    private static ItineraryDayFragment day(ItineraryActivity itinerary, int number) {
        Fragment list = itinerary.getSupportFragmentManager().findFragmentById(R.id.itineraryFragment);
        for (Fragment page : list.getChildFragmentManager().getFragments()) {
            if (page instanceof ItineraryDayFragment && ((ItineraryDayFragment) page).dayNumber == number && page.getView() != null) {
                return (ItineraryDayFragment) page;
            }
        }
        return null;
    }
}
