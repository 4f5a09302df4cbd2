package jobs.workers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.Cursor;

import androidx.fragment.app.FragmentActivity;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.velbevik.view.travel.destination.TripEntryActivity;
import com.velbevik.workers.BaseWorker;
import com.velbevik.workers.travel.PeriodicTripSyncWorker;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import app.database.TravelDatabase;
import jobs.AppHarness;

/**
 * J12 TravelWorker and PeriodicTripSyncWorker: the trip home's refresh and its hourly sync run the chain of syncs, the
 * trip's expenses among them.
 */
@RunWith(RobolectricTestRunner.class)
public class TripSyncTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private FragmentActivity login;
    private TravelDatabase db;

    @Before
    public void start() throws Exception {
        login = AppHarness.signedInWithWork(app);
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
    public void theTripHomesRefreshStoresTheTripsExpenses() throws Exception {
        tripWithExpense(83, "Museum tickets");
        TripEntryActivity home = Relaunch.again(login);

        Relaunch.refresh(home);

        assertTrue(stored("Museum tickets"));
    }

    @Test
    public void theTripHomeQueuesTheHourlySyncWhichStoresTheExpenses() throws Exception {
        tripWithExpense(84, "Ferry");
        Relaunch.again(login);
        List<WorkInfo> queued = WorkManager.getInstance(app).getWorkInfosByTag(BaseWorker.getWorkName(1268940, PeriodicTripSyncWorker.class)).get();
        assertEquals(1, queued.size());
        assertEquals(WorkInfo.State.ENQUEUED, queued.get(0).getState());
        assertEquals(NetworkType.CONNECTED, queued.get(0).getConstraints().getRequiredNetworkType());

        // its first run is due ten minutes later by the wall clock, which Robolectric does not move: the same worker, run
        // once now as WorkManager runs it when due
        OneTimeWorkRequest due = new OneTimeWorkRequest.Builder(PeriodicTripSyncWorker.class)
                .addTag(BaseWorker.getWorkName(1268940, PeriodicTripSyncWorker.class)).build();
        WorkManager.getInstance(app).enqueue(due);

        assertTrue(stored("Ferry"));
    }
}
