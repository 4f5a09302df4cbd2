package jobs.workers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.Cursor;

import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.velbevik.workers.BaseWorker;
import com.velbevik.workers.travel.PeriodicTripSyncWorker;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.database.TravelDatabase;
import jobs.AppHarness;

/** J12 PeriodicTripSyncWorker: the hourly sync of a trip that ended more than two days ago syncs nothing and stops itself. */
@RunWith(RobolectricTestRunner.class)
public class EndedTripSyncTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void theHourlySyncOfAnEndedTripSyncsNothing() throws Exception {
        AppHarness.signedInWithWork(app);
        TravelDatabase db = TravelDatabase.getInstance(app);
        AppHarness.trip(db, 86, new JSONObject().put("name", "Trip 86").put("menu", new JSONArray().put(new JSONObject().put("url", "mtrip://expense"))), -12, -10, true);
        AppHarness.send("PUT", "/v1/guides/86/expenses", new JSONObject().put("expense", new JSONArray().put(new JSONObject()
                .put("id", 86).put("amount", 20).put("date", "2026-12-03").put("note", "Ferry").put("updated_at", "2026-12-03T09:00:00Z"))));

        // run as WorkManager runs it when due
        OneTimeWorkRequest due = new OneTimeWorkRequest.Builder(PeriodicTripSyncWorker.class)
                .addTag(BaseWorker.getWorkName(1268940, PeriodicTripSyncWorker.class)).build();
        WorkManager.getInstance(app).enqueue(due);

        assertTrue(AppHarness.waitFor(() -> AppHarness.finished(BaseWorker.getWorkName(1268940, PeriodicTripSyncWorker.class), app), 30_000));
        assertEquals(WorkInfo.State.CANCELLED, WorkManager.getInstance(app).getWorkInfoById(due.getId()).get().getState());
        try (Cursor c = db.rawQuery("SELECT count(*) FROM ZEXPENSE", null)) {
            c.moveToFirst();
            assertEquals(0, c.getInt(0));
        }
    }
}
