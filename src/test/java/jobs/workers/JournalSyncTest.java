package jobs.workers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentValues;

import androidx.fragment.app.FragmentActivity;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.URL;

import app.database.TravelDatabase;
import jobs.AppHarness;

/** J12 SyncJournalWorker: the trip home's refresh creates on the server a travel diary written on the device and not yet synced. */
@RunWith(RobolectricTestRunner.class)
public class JournalSyncTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private FragmentActivity login;

    @Before
    public void start() throws Exception {
        login = AppHarness.signedInWithWork(app);
    }

    @Test
    public void anUnsyncedJournalIsCreatedOnTheServer() throws Exception {
        TravelDatabase db = TravelDatabase.getInstance(app);
        AppHarness.trip(db, 86, new JSONObject().put("name", "Rome").put("menu", new JSONArray().put(new JSONObject().put("url", "mtrip://journal"))), -1, 5, true);
        ContentValues journal = new ContentValues();
        journal.put("ZIDLOCAL", "j-1");
        journal.put("ZNAME", "Rome days");
        journal.put("ZISMAIN", 1);
        journal.put("ZUSERID", 209753);
        journal.put("ZISSYNC", 0);
        db.insert("ZJOURNAL", journal);

        // the journal sync within the trip sync that the trip home's refresh queues
        Relaunch.refresh(Relaunch.again(login));

        URL journals = new URL(AppHarness.server().baseUrl() + "/v1/travelers/209753/journals");
        assertTrue(AppHarness.waitFor(() -> {
            try {
                return new ObjectMapper().readTree(journals).size() > 0;
            } catch (Exception e) {
                return false;
            }
        }, 20_000));
        JsonNode stored = new ObjectMapper().readTree(journals).get(0);
        assertEquals("Rome days", stored.path("name").asText());
        assertEquals("j-1", stored.path("id_local").asText());
    }
}
