package jobs.plan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.alivetravel.app.R;
import com.velbevik.view.itinerary.ItineraryActivity;
import com.velbevik.view.itinerary.map.ItineraryMapActivity;
import com.zentatec.ngx.map.SKMapSurfaceView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.lang.reflect.Field;
import java.util.Map;

import app.database.TravelDatabase;
import app.guide.action.NavigationHelper;
import app.locale.UserPrefs;
import jobs.AppHarness;
import map.SkMapFragment;

/** With the map mode kept from last time, the itinerary opens on its map, which marks the day's visits. */
@RunWith(RobolectricTestRunner.class)
public class ItineraryMapTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void theMapMarksTheDaysVisits() throws Exception {
        FragmentActivity login = AppHarness.signedIn();
        Plan.twoDayTrip(TravelDatabase.getInstance(app));
        UserPrefs.getInstance(app).putBoolean("IS_MAP_MODE", true);

        NavigationHelper.openItinerary(login, false);
        ItineraryMapActivity map = AppHarness.next(login);

        assertTrue(AppHarness.waitFor(() -> !annotations(map).isEmpty(), 30_000));
        // only the current day's visit: marked on the map and listed in the pager below it
        assertEquals(1, annotations(map).size());
        assertTrue(AppHarness.waitFor(() -> map.pagerAdapter.getItemCount() == 1, 10_000));
    }

    /** The map's list button goes back to the day-by-day list. */
    @Test
    public void theListButtonOpensTheDayByDayList() throws Exception {
        FragmentActivity login = AppHarness.signedIn();
        UserPrefs.getInstance(app).putBoolean("IS_MAP_MODE", true);
        NavigationHelper.openItinerary(login, false);
        ItineraryMapActivity map = AppHarness.next(login);

        map.findViewById(R.id.listBtn).performClick();
        assertEquals(ItineraryActivity.class.getName(), Shadows.shadowOf(map).getNextStartedActivity().getComponent().getClassName());
    }

    private static Map<?, ?> annotations(ItineraryMapActivity map) {
        SkMapFragment fragment = find(map.getSupportFragmentManager());
        if (fragment == null || fragment.mapView == null) {
            return Map.of();
        }
        try {
            Field field = SKMapSurfaceView.class.getDeclaredField("annotations");
            field.setAccessible(true);
            return (Map<?, ?>) field.get(fragment.mapView);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static SkMapFragment find(FragmentManager manager) {
        for (Fragment fragment : manager.getFragments()) {
            SkMapFragment found = fragment instanceof SkMapFragment ? (SkMapFragment) fragment : find(fragment.getChildFragmentManager());
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
