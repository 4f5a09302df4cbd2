package jobs.workers;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentValues;

import androidx.fragment.app.FragmentActivity;

import com.velbevik.dao.model.container.travel.TripRole;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

import app.database.TravelDatabase;
import app.travel.util.AppContextHelper;
import jobs.AppHarness;

/** SyncDocumentWorker: the trip home's refresh downloads a travel document of the main trip to the device. */
@RunWith(RobolectricTestRunner.class)
public class DocumentSyncTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private FragmentActivity login;

    @Before
    public void start() throws Exception {
        login = AppHarness.signedInWithWork(app);
    }

    @Test
    public void aDocumentOfTheMainTripIsDownloaded() throws Exception {
        TravelDatabase db = TravelDatabase.getInstance(app);
        AppHarness.trip(db, 81, new JSONObject().put("name", "Rome"), -1, 5, true);
        ContentValues document = new ContentValues();
        document.put("ZIDMTRIP", 45);
        document.put("ZFILE_NAME", "ticket.pdf");
        document.put("ZURL_TMP", "https://cdn.travelapp.example/files/docs/ticket.pdf");
        document.put("ZTYPE", 2);
        db.insert("ZDOCUMENT", document);
        ContentValues relation = new ContentValues();
        relation.put("ZDOCUMENTID", 45);
        relation.put("ZTRAVELID", 81);
        relation.put("ZTRIPROLEID", TripRole.ROLE_TRAVELER.getId());
        db.insert("ZDOCUMENTRELATION", relation);
        AppHarness.send("PUT", "/files/docs/ticket.pdf", "%PDF-ticket");

        // the documents sync within the trip sync that the trip home's refresh queues (nothing queues SyncDocumentWorker itself)
        Relaunch.refresh(Relaunch.again(login));

        File file = new File(AppContextHelper.getInstance(app).getDocumentsPath(), "doc_2_45");
        assertTrue(AppHarness.waitFor(() -> file.exists() && file.length() > 0, 20_000));
        assertTrue(new String(Files.readAllBytes(file.toPath())).startsWith("%PDF-ticket"));
    }
}
