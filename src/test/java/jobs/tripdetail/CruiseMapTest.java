package jobs.tripdetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.work.WorkManager;

import com.alivetravel.app.R;
import com.velbevik.view.travel.destination.TripEntryActivity;
import com.velbevik.workers.BaseWorker;
import com.velbevik.workers.app.DownloadWorker;

import com.velbevik.view.travel.destination.map.TripCruiseExplorerMapActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.database.TravelDatabase;
import app.poi2.TravelGroup;
import jobs.AppHarness;
import jobs.trips.TripEntryTest;

/** The cruise's port map lists that cruise's ports of call only, not the trip's other stops; a port's Guide row gets its guide. */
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

    /** A port's Guide row on the trip's timeline (its guide not on the device yet): the port's guide download is queued. */
    @Test
    public void aPortsGuideRowDownloadsThePortsGuide() throws Exception {
        FragmentActivity login = AppHarness.signedIn();
        AppHarness.startWork(login);
        TravelDatabase db = TravelDatabase.getInstance(login);
        AppHarness.trip(db, 502, new JSONObject().put("name", "Adriatic cruise").put("booking_status", "confirmed"), 1, 4, true);
        AppHarness.destination(db, 502, 71, 0, "Split", 43.51, 16.44, System.currentTimeMillis() / 1000L + 86_400L, 9);
        // the port's guide, in the download state (10) that enables its Guide row
        db.execSqlWithArgs("UPDATE ZTI_DESTINATION SET ZGUIDESKU = 'split', ZGUIDENAME = 'split', ZDOWNLOADSTATUS = 10 WHERE ZID = 71", new String[0]);
        TripEntryActivity entry = TripEntryTest.openFromTheList(login, "Adriatic cruise");
        RecyclerView timeline = entry.findViewById(R.id.recyclerViewList);
        assertTrue(AppHarness.waitFor(() -> AppHarness.find(timeline, "Split") != null, 10_000));

        AppHarness.tap(timeline.findContainingItemView(AppHarness.find(timeline, "Split")), entry.getString(R.string.Guide));

        String download = BaseWorker.getUniqueName(login, DownloadWorker.class, "split");
        assertTrue(AppHarness.waitFor(() -> {
            try {
                return !WorkManager.getInstance(login).getWorkInfosForUniqueWork(download).get().isEmpty();
            } catch (Exception e) {
                return false;
            }
        }, 10_000));
    }
}
