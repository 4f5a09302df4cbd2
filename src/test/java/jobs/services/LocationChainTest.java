package jobs.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.velbevik.workers.location.BaseLocationWorker;
import com.velbevik.workers.location.ManagerLocationWorker;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import app.database.TravelDatabase;
import jobs.AppHarness;

/** ManagerLocationWorker: it chains LocationWorker, ScheduleGeofenceLocationWorker and POIGeofenceLocationWorker as one unique work. */
@RunWith(RobolectricTestRunner.class)
public class LocationChainTest {
    private static final String CHAIN = ManagerLocationWorker.class.getName() + "::1268934_1268942_1268941_1268944";
    private final Application app = RuntimeEnvironment.getApplication();

    private List<WorkInfo> chain() throws Exception {
        return WorkManager.getInstance(app).getWorkInfosForUniqueWork(CHAIN).get();
    }

    private boolean managerEnded() {
        try {
            List<WorkInfo> works = WorkManager.getInstance(app).getWorkInfosByTag("ManagerLocationWorker1268937").get();
            return !works.isEmpty() && works.get(0).getState() == WorkInfo.State.SUCCEEDED;
        } catch (Exception e) {
            return false;
        }
    }

    @Test
    public void theManagerRunsTheThreeLocationWorkersToTheirEnd() throws Exception {
        AppHarness.signedInWithWork(app);
        AppHarness.trip(TravelDatabase.getInstance(app), 501, new JSONObject().put("name", "Lisbon"), -1, 5, true);
        BaseLocationWorker.enqueueAll(app);
        assertTrue(AppHarness.waitFor(this::managerEnded, 20_000));
        assertTrue(AppHarness.waitFor(() -> {
            try {
                List<WorkInfo> works = chain();
                return works.size() == 3 && works.stream().allMatch(w -> w.getState() == WorkInfo.State.SUCCEEDED);
            } catch (Exception e) {
                return false;
            }
        }, 20_000));
        for (String tag : new String[]{"LocationWorker1268934", "ScheduleGeofenceLocationWorker1268942", "POIGeofenceLocationWorker1268941"}) {
            assertEquals(tag, 1, WorkManager.getInstance(app).getWorkInfosByTag(tag).get().size());
        }
    }

    @Test
    public void withoutAMainTripNoChainIsQueued() throws Exception {
        AppHarness.signedInWithWork(app);
        BaseLocationWorker.enqueueAll(app);
        assertTrue(AppHarness.waitFor(this::managerEnded, 20_000));
        assertTrue(chain().isEmpty());
    }
}
