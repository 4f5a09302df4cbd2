package jobs.tripdetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.velbevik.view.travel.destination.map.TripExplorerMapActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.database.TravelDatabase;
import app.poi2.TravelGroup;
import jobs.AppHarness;

/** The trip map lists the main trip's destinations in the order of the trip, one page each. */
@RunWith(RobolectricTestRunner.class)
public class TripMapTest {

    @Test
    public void theTripMapListsTheTripsStops() throws Exception {
        FragmentActivity login = AppHarness.signedIn();
        TravelDatabase db = TravelDatabase.getInstance(login);
        AppHarness.trip(db, 502, new JSONObject().put("name", "Douro valley"), 1, 4, true);
        long day = System.currentTimeMillis() / 1000L + 86_400L;
        AppHarness.destination(db, 502, 62, 1, "Pinhao", 41.19, -7.55, day + 86_400L, 0);
        AppHarness.destination(db, 502, 61, 0, "Porto", 41.15, -8.61, day, 0);

        // as the itinerary map row of the trip's timeline opens it
        TripExplorerMapActivity map = AppHarness.open(new Intent(login, TripExplorerMapActivity.class));

        assertTrue(AppHarness.waitFor(() -> map.mapPagerAdapter.getItemCount() == 2, 10_000));
        assertEquals(41.15, ((TravelGroup) map.mapPagerAdapter.getItem(0)).latitude, 1e-9);
        assertEquals(41.19, ((TravelGroup) map.mapPagerAdapter.getItem(1)).latitude, 1e-9);
    }
}
