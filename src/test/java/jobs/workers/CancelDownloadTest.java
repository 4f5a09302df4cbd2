package jobs.workers;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentValues;
import android.database.Cursor;

import com.velbevik.view.travel.trip.activity.TripActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.database.TravelDatabase;
import jobs.AppHarness;

/**
 * CancelDownloadWorker: the trip list pulled down stops all work, which sets the main trip's downloading destinations
 * back to "to download".
 */
@RunWith(RobolectricTestRunner.class)
public class CancelDownloadTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private TripActivity trips;

    @Before
    public void start() throws Exception {
        // signed in without a main trip, online: the app's start opens the trip list
        trips = Relaunch.again(AppHarness.signedInWithWork(app));
    }

    @Test
    public void onlyTheMainTripsDownloadingDestinationsAreSetBackToBeDownloaded() {
        TravelDatabase db = TravelDatabase.getInstance(app);
        ContentValues role = new ContentValues();
        role.put("ZVOYAGEID", 77);
        role.put("ZISMAIN", 1);
        db.insert("ZTI_TRIPROLE_RELATION", role);
        AppHarness.destination(db, 77, 5, 0, "Lisbon", 38.72, -9.14, 0, 0);
        AppHarness.destination(db, 99, 8, 0, "Porto", 41.15, -8.61, 0, 0);
        db.execSqlWithArgs("UPDATE ZTI_DESTINATION SET ZDOWNLOADSTATUS = 2", new String[0]);
        assertTrue(AppHarness.waitFor(() -> !trips.swipeRefresh.isRefreshing(), 20_000));

        AppHarness.pull(trips.swipeRefresh);

        assertTrue(AppHarness.waitFor(() -> {
            try (Cursor c = db.rawQuery("SELECT ZDOWNLOADSTATUS FROM ZTI_DESTINATION WHERE ZID=5", null)) {
                return c.moveToFirst() && c.getInt(0) == 1;
            }
        }, 20_000));
        // a destination of a trip that is not the main one keeps downloading
        try (Cursor c = db.rawQuery("SELECT ZDOWNLOADSTATUS FROM ZTI_DESTINATION WHERE ZID=8", null)) {
            assertTrue(c.moveToFirst() && c.getInt(0) == 2);
        }
    }
}
