package jobs.plan;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.alivetravel.app.R;
import com.velbevik.view.itinerary.ItineraryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.database.TravelDatabase;
import app.guide.action.NavigationHelper;
import app.itinerary.ItineraryDayFragment;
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
