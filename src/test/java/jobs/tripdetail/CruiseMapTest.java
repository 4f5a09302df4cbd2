package jobs.tripdetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.velbevik.view.travel.destination.map.TripCruiseExplorerMapActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.database.TravelDatabase;
import app.poi2.TravelGroup;
import jobs.AppHarness;

/** J28: the cruise's port map lists that cruise's ports of call only, not the trip's other stops. */
@RunWith(RobolectricTestRunner.class)
public class CruiseMapTest {

    @Test
    public void theCruiseMapListsOnlyTheCruisesPorts() throws Exception {
        FragmentActivity login = AppHarness.signedIn();
        TravelDatabase db = TravelDatabase.getInstance(login);
        AppHarness.trip(db, 502, new JSONObject().put("name", "Adriatic cruise"), 1, 4, true);
        long day = System.currentTimeMillis() / 1000L + 86_400L;
        AppHarness.destination(db, 502, 70, 0, "Venice", 45.44, 12.33, day, 0);
        AppHarness.destination(db, 502, 71, 1, "Split", 43.51, 16.44, day + 86_400L, 9);
        AppHarness.destination(db, 502, 72, 2, "Kotor", 42.42, 18.77, day + 2 * 86_400L, 9);

        // as the map button of the cruise's row in the trip's timeline opens it
        TripCruiseExplorerMapActivity map = AppHarness.open(new Intent(login, TripCruiseExplorerMapActivity.class).putExtra("ZTIDES_ZCRUISEID", 9));

        assertTrue(AppHarness.waitFor(() -> map.mapPagerAdapter.getItemCount() > 0, 10_000));
        AppHarness.waitFor(() -> false, 500);
        assertEquals(2, map.mapPagerAdapter.getItemCount());
        assertEquals("Split", ((TravelGroup) map.mapPagerAdapter.getItem(0)).name);
        assertEquals("Kotor", ((TravelGroup) map.mapPagerAdapter.getItem(1)).name);
    }
}
