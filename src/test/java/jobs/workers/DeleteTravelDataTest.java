package jobs.workers;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.velbevik.workers.BaseWorker;
import com.velbevik.workers.app.DeleteTravelDataWorker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import app.database.TravelDatabase;
import app.travel.util.AppContextHelper;
import jobs.AppHarness;

/** DeleteTravelDataWorker: the guide files of the trip's destinations are removed from the device. */
@RunWith(RobolectricTestRunner.class)
public class DeleteTravelDataTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void start() throws Exception {
        AppHarness.signedInWithWork(app);
    }

    @Test
    public void theGuideFolderOfADestinationIsDeleted() throws Exception {
        TravelDatabase db = TravelDatabase.getInstance(app);
        AppHarness.destination(db, 79, 6, 0, "Lisbon", 38.72, -9.14, 0, 0);
        db.execSqlWithArgs("UPDATE ZTI_DESTINATION SET ZGUIDESKU = ? WHERE ZID = ?", new String[]{"lisbon", "6"});
        File page = new File(AppContextHelper.getInstance(app).getGuidePath("lisbon"), "page.html");
        assertTrue(page.createNewFile());

        // as the trip home's answer to "Do you want to delete guides and maps?" queues it (no code of the app asks it):
        // no network needed, tagged with the worker's id
        WorkManager.getInstance(app).enqueue(new OneTimeWorkRequest.Builder(DeleteTravelDataWorker.class)
                .addTag(BaseWorker.getWorkName(2012, DeleteTravelDataWorker.class)).build());

        assertTrue(AppHarness.waitFor(() -> !page.exists(), 20_000));
        assertFalse(page.getParentFile().exists());
    }
}
