package jobs.workers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentValues;

import androidx.fragment.app.FragmentActivity;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.velbevik.view.journal.GuideRalmeNiaActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.net.URL;
import java.util.List;
import java.util.UUID;
import java.util.stream.Collectors;

import app.database.TravelDatabase;
import app.executor2.BackgroundExecutor;
import app.guide.action.ItineraryNavigationTask;
import app.journal4.JournalFragment;
import app.poi2.RalmeNia;
import jobs.AppHarness;

/**
 * J12 SyncJournalWorker: the trip home's refresh creates on the server a travel diary written on the device and not yet
 * synced; J66: the journal's sync updates it there under the same share id.
 */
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

    /** J66: a journal synced from its page, then synced again, stays one journal on the server under one share id. */
    @Test
    public void syncingAPublishedJournalAgainKeepsOneJournalOnTheServer() throws Exception {
        TravelDatabase db = TravelDatabase.getInstance(app);
        AppHarness.trip(db, 86, new JSONObject().put("name", "Rome").put("menu", new JSONArray().put(new JSONObject().put("url", "mtrip://journal"))), -1, 5, true);
        RalmeNia.setMainJournal("Rome days", db);
        String idLocal = RalmeNia.loadMainJournal(false, db).idLocal;
        // a note not yet synced: each sync uploads the journal (created on the server, then updated)
        db.execSqlWithArgs("INSERT INTO ZJOURNALENTRY (ZIDLOCAL, ZJOURNALIDLOCAL, ZTYPE, ZTEXT, ZISSYNC) VALUES ('entry-1', ?, 'note', 'Forum', 0)", new String[]{idLocal});
        BackgroundExecutor.runOnRender(new ItineraryNavigationTask(login, 1));
        AppHarness.waitFor(() -> Shadows.shadowOf(login).peekNextStartedActivity() != null, 10_000);
        GuideRalmeNiaActivity journal = AppHarness.next(login);
        assertTrue(AppHarness.waitFor(() -> AppHarness.fragment(journal.getSupportFragmentManager(), JournalFragment.class) != null, 10_000));
        JournalFragment page = AppHarness.fragment(journal.getSupportFragmentManager(), JournalFragment.class);

        // the journal pulled down twice, each pull syncing it (journal, pictures, journal again)
        for (int pull = 0; pull < 2; pull++) {
            assertTrue(AppHarness.waitFor(this::syncsEnded, 30_000));
            List<UUID> before = syncs();
            AppHarness.pull(page.swipeRefresh);
            assertTrue(AppHarness.waitFor(() -> !syncs().equals(before) && syncsEnded(), 30_000));
        }

        JsonNode journals = new ObjectMapper().readTree(new URL(AppHarness.server().baseUrl() + "/v1/travelers/209753/journals"));
        assertEquals(1, journals.size());
        assertEquals(idLocal, journals.get(0).path("id_local").asText());
        assertEquals(journals.get(0).path("id").asInt(), RalmeNia.getMainShareId(db));
        // the server as the class's other test finds it
        AppHarness.send("DELETE", "/v1/travelers/209753/journals/" + journals.get(0).path("id").asInt(), null);
    }

    /** The journal syncs of the last chain queued. */
    private List<UUID> syncs() {
        try {
            return WorkManager.getInstance(app).getWorkInfosByTag("SyncJournalWorker2016").get().stream().map(WorkInfo::getId).collect(Collectors.toList());
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private boolean syncsEnded() {
        return AppHarness.finished("SyncJournalWorker2016", app) && AppHarness.finished("SyncJournalPictureWorker20167", app);
    }
}
