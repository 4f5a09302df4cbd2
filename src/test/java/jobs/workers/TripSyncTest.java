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

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import app.database.TravelDatabase;
import jobs.AppHarness;

/**
 * TravelWorker and PeriodicTripSyncWorker: the trip home's refresh and its hourly sync run the chain of syncs, the
 * trip's expenses among them; an ended trip's hourly sync stops itself.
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

    /** The hourly sync run once now, as WorkManager runs it when due (Robolectric does not move the wall clock). */
    private OneTimeWorkRequest runDue() {
        OneTimeWorkRequest due = new OneTimeWorkRequest.Builder(PeriodicTripSyncWorker.class)
                .addTag(BaseWorker.getWorkName(1268940, PeriodicTripSyncWorker.class)).build();
        WorkManager.getInstance(app).enqueue(due);
        return due;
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
        AppHarness.tripWithExpense(db, 83, -1, 5, "Museum tickets");
        TripEntryActivity home = Relaunch.again(login);

        Relaunch.refresh(home);

        assertTrue(stored("Museum tickets"));
    }

    @Test
    public void theTripHomeQueuesTheHourlySyncWhichStoresTheExpenses() throws Exception {
        AppHarness.tripWithExpense(db, 84, -1, 5, "Ferry");
        Relaunch.again(login);
        List<WorkInfo> queued = WorkManager.getInstance(app).getWorkInfosByTag(BaseWorker.getWorkName(1268940, PeriodicTripSyncWorker.class)).get();
        assertEquals(1, queued.size());
        assertEquals(WorkInfo.State.ENQUEUED, queued.get(0).getState());
        assertEquals(NetworkType.CONNECTED, queued.get(0).getConstraints().getRequiredNetworkType());

        // its first run is due ten minutes later by the wall clock
        runDue();

        assertTrue(stored("Ferry"));
    }

    /** The hourly sync of a trip that ended more than two days ago syncs nothing and stops itself. */
    @Test
    public void theHourlySyncOfAnEndedTripSyncsNothing() throws Exception {
        AppHarness.tripWithExpense(db, 86, -12, -10, "Ferry");

        OneTimeWorkRequest due = runDue();

        assertTrue(AppHarness.waitFor(() -> AppHarness.finished(BaseWorker.getWorkName(1268940, PeriodicTripSyncWorker.class), app), 30_000));
        assertEquals(WorkInfo.State.CANCELLED, WorkManager.getInstance(app).getWorkInfoById(due.getId()).get().getState());
        try (Cursor c = db.rawQuery("SELECT count(*) FROM ZEXPENSE", null)) {
            assertTrue(c.moveToFirst() && c.getInt(0) == 0);
        }
    }
}
