package jobs.workers;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.Cursor;

import androidx.work.ExistingWorkPolicy;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.velbevik.view.expense.workers.ExpenseWorker;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.List;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.database.TravelDatabase;
import jobs.AppHarness;

/** J12 ExpenseWorker: the main trip's expenses are fetched from the server and stored on the device. */
@RunWith(RobolectricTestRunner.class)
public class ExpenseSyncTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void start() throws Exception {
        AppHarness.signedInWithWork(app);
    }

    @Test
    public void theTripsExpensesAreFetchedAndStored() throws Exception {
        TravelDatabase db = TravelDatabase.getInstance(app);
        AppHarness.trip(db, 78, new JSONObject().put("name", "Oslo").put("menu", new JSONArray().put(new JSONObject().put("url", "mtrip://expense"))), -1, 5, true);
        AppHarness.send("PUT", "/v1/guides/78/expenses", new JSONObject().put("expense", new JSONArray().put(new JSONObject()
                .put("id", 9).put("amount", 12.5).put("date", "2026-12-01").put("note", "Taxi to the fjord")
                .put("updated_at", "2026-12-01T10:00:00Z"))));

        ExpenseWorker.enqueueExpenseWork(ExistingWorkPolicy.KEEP, null, null, app);

        assertTrue(AppHarness.waitFor(() -> {
            try (Cursor c = db.rawQuery("SELECT ZAMOUNT FROM ZEXPENSE WHERE ZNOTE='Taxi to the fjord' AND ZVOYAGEID=78", null)) {
                return c.moveToFirst() && c.getDouble(0) == 12.5;
            }
        }, 20_000));
    }

    @Test
    public void aTripWithoutTheExpenseMenuFetchesNothing() throws Exception {
        TravelDatabase db = TravelDatabase.getInstance(app);
        AppHarness.trip(db, 82, new JSONObject().put("name", "Bergen"), -1, 5, true);
        AppHarness.send("PUT", "/v1/guides/82/expenses", new JSONObject().put("expense", new JSONArray().put(new JSONObject()
                .put("id", 10).put("amount", 3).put("date", "2026-12-02").put("note", "Coffee").put("updated_at", "2026-12-02T08:00:00Z"))));

        ExpenseWorker.enqueueExpenseWork(ExistingWorkPolicy.KEEP, null, null, app);

        assertTrue(AppHarness.waitFor(() -> {
            try {
                List<WorkInfo> infos = WorkManager.getInstance(app).getWorkInfosByTag("ExpenseWorker2001").get();
                return !infos.isEmpty() && infos.get(0).getState() == WorkInfo.State.SUCCEEDED;
            } catch (Exception e) {
                return false;
            }
        }, 20_000));
        try (Cursor c = db.rawQuery("SELECT 1 FROM ZEXPENSE WHERE ZVOYAGEID=82", null)) {
            assertFalse(c.moveToFirst());
        }
    }
}
