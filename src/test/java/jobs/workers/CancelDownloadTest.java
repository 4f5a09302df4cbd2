package jobs.workers;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentValues;
import android.database.Cursor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.database.TravelDatabase;
import app.helpers.AppUtils;
import jobs.AppHarness;

/** J12 CancelDownloadWorker: stopping all work sets the main trip's downloading destinations back to "to download". */
@RunWith(RobolectricTestRunner.class)
public class CancelDownloadTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void start() throws Exception {
        AppHarness.signedInWithWork(app);
    }

    @Test
    public void onlyTheMainTripsDownloadingDestinationsAreSetBackToBeDownloaded() {
        TravelDatabase db = TravelDatabase.getInstance(app);
        ContentValues role = new ContentValues();
        role.put("ZVOYAGEID", 77);
        role.put("ZISMAIN", 1);
        db.insert("ZTI_TRIPROLE_RELATION", role);
        ContentValues destination = new ContentValues();
        destination.put("ZID", 5);
        destination.put("ZVOYAGEID", 77);
        destination.put("ZDOWNLOADSTATUS", 2);
        db.insert("ZTI_DESTINATION", destination);
        ContentValues other = new ContentValues();
        other.put("ZID", 8);
        other.put("ZVOYAGEID", 99);
        other.put("ZDOWNLOADSTATUS", 2);
        db.insert("ZTI_DESTINATION", other);

        AppUtils.cancelAllWorkers(false, null, null, app);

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
