package jobs.workers;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.Cursor;

import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.velbevik.workers.BaseWorker;
import com.velbevik.workers.travel.PeriodicTripSyncWorker;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.database.TravelDatabase;
import app.helpers.AppUtils;
import jobs.AppHarness;

/** J12 TravelWorker and PeriodicTripSyncWorker: a trip sync runs its chain of syncs, the trip's expenses among them. */
@RunWith(RobolectricTestRunner.class)
public class TripSyncTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private TravelDatabase db;

    @Before
    public void start() throws Exception {
        AppHarness.signedInWithWork(app);
        db = TravelDatabase.getInstance(app);
    }

    private void tripWithExpense(int id, String note) throws Exception {
        AppHarness.trip(db, id, new JSONObject().put("name", "Trip " + id).put("menu", new JSONArray().put(new JSONObject().put("url", "mtrip://expense"))), -1, 5, true);
        AppHarness.send("PUT", "/v1/guides/" + id + "/expenses", new JSONObject().put("expense", new JSONArray().put(new JSONObject()
                .put("id", id).put("amount", 20).put("date", "2026-12-03").put("note", note).put("updated_at", "2026-12-03T09:00:00Z"))));
    }

    private boolean stored(String note) {
        return AppHarness.waitFor(() -> {
            try (Cursor c = db.rawQuery("SELECT 1 FROM ZEXPENSE WHERE ZNOTE=?", new String[]{note})) {
                return c.moveToFirst();
            }
        }, 30_000);
    }

    @Test
    public void theTravelSyncAskedToSyncExpensesStoresThem() throws Exception {
        tripWithExpense(83, "Museum tickets");

        AppUtils.startTravelSync(false, true, false, false, false, false, true, app);

        assertTrue(stored("Museum tickets"));
    }

    @Test
    public void thePeriodicSyncOfAnOpenTripStoresItsExpenses() throws Exception {
        tripWithExpense(84, "Ferry");

        // the trip screen's hourly request, here run once at once: same worker, same tag
        OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(PeriodicTripSyncWorker.class)
                .addTag(BaseWorker.getWorkName(1268940, PeriodicTripSyncWorker.class)).build();
        WorkManager.getInstance(app).enqueue(request);

        assertTrue(stored("Ferry"));
        assertTrue(AppHarness.waitFor(() -> {
            try {
                return WorkManager.getInstance(app).getWorkInfoById(request.getId()).get().getState().isFinished();
            } catch (Exception e) {
                return false;
            }
        }, 20_000));
    }
}
