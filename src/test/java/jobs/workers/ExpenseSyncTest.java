package jobs.workers;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.Cursor;

import androidx.fragment.app.FragmentActivity;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.velbevik.view.travel.destination.TripEntryActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.UUID;
import java.util.stream.Collectors;

import app.database.TravelDatabase;
import jobs.AppHarness;

/**
 * J12 ExpenseWorker: a trip whose menu lacks the expense link has no expenses fetched by the trip home's refresh (the
 * expense list's own sync is in jobs.start.OnlineWorkTest, the refresh's fetch in TripSyncTest).
 */
@RunWith(RobolectricTestRunner.class)
public class ExpenseSyncTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private FragmentActivity login;

    @Before
    public void start() throws Exception {
        login = AppHarness.signedInWithWork(app);
    }

    private List<UUID> tripSyncs() {
        try {
            return WorkManager.getInstance(app).getWorkInfosByTag("TravelWorker2009").get().stream().map(WorkInfo::getId).collect(Collectors.toList());
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void aTripWithoutTheExpenseLinkFetchesNoExpenses() throws Exception {
        TravelDatabase db = TravelDatabase.getInstance(app);
        AppHarness.trip(db, 82, new JSONObject().put("name", "Bergen"), -1, 5, true);
        AppHarness.send("PUT", "/v1/guides/82/expenses", new JSONObject().put("expense", new JSONArray().put(new JSONObject()
                .put("id", 10).put("amount", 3).put("date", "2026-12-02").put("note", "Coffee").put("updated_at", "2026-12-02T08:00:00Z"))));
        TripEntryActivity home = Relaunch.again(login);
        List<UUID> before = tripSyncs();

        Relaunch.refresh(home);

        assertTrue(AppHarness.waitFor(() -> !before.containsAll(tripSyncs()) && AppHarness.finished("TravelWorker2009", app), 30_000));
        try (Cursor c = db.rawQuery("SELECT 1 FROM ZEXPENSE WHERE ZVOYAGEID=82", null)) {
            assertFalse(c.moveToFirst());
        }
    }
}
