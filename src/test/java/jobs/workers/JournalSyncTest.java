package jobs.workers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.ClipData;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.alivetravel.app.R;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferType;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.velbevik.view.component.ImageViewWithCallBack;
import com.velbevik.view.journal.GuideRalmeNiaActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.List;
import java.util.UUID;
import java.util.stream.Collectors;

import app.database.DelegatingHandler;
import app.database.TravelDatabase;
import app.executor2.BackgroundExecutor;
import app.guide.action.ItineraryNavigationTask;
import app.journal4.JournalFragment;
import app.poi2.RalmeNia;
import app.util5.S3Uploader;
import jobs.AppHarness;
import journal.ui.holder.PhotoEntryHolder;

/**
 * SyncJournalWorker: the trip home's refresh creates on the server a travel diary written on the device and not yet
 * synced; the journal's sync updates it there under the same share id, hands its pictures to the upload and
 * downloads the server's pictures where the journal shows them.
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

    /** A journal synced from its page, then synced again, stays one journal on the server under one share id. */
    @Test
    public void syncingAPublishedJournalAgainKeepsOneJournalOnTheServer() throws Exception {
        JournalFragment page = journalPage();
        TravelDatabase db = TravelDatabase.getInstance(app);
        String idLocal = RalmeNia.loadMainJournal(false, db).idLocal;
        // a note not yet synced: each sync uploads the journal (created on the server, then updated)
        db.execSqlWithArgs("INSERT INTO ZJOURNALENTRY (ZIDLOCAL, ZJOURNALIDLOCAL, ZTYPE, ZTEXT, ZISSYNC) VALUES ('entry-1', ?, 'note', 'Forum', 0)", new String[]{idLocal});

        // the journal pulled down twice, each pull syncing it (journal, pictures, journal again)
        pullToSync(page);
        pullToSync(page);

        JsonNode journals = new ObjectMapper().readTree(new URL(AppHarness.server().baseUrl() + "/v1/travelers/209753/journals"));
        assertEquals(1, journals.size());
        assertEquals(idLocal, journals.get(0).path("id_local").asText());
        assertEquals(journals.get(0).path("id").asInt(), RalmeNia.getMainShareId(db));
    }

    /**
     * The published journal's notes reach the server with its sync, each under the id the server gives it, and a note
     * deleted leaves the server with the next sync; the rows then count as shared and there is nothing more to send.
     */
    @Test
    public void journalEntriesAndTheirRemovalReachTheServer() throws Exception {
        JournalFragment page = publishedJournal();
        TravelDatabase db = TravelDatabase.getInstance(app);
        db.execSqlWithArgs("INSERT INTO ZJOURNALENTRY (ZIDLOCAL, ZJOURNALIDLOCAL, ZTYPE, ZTEXT, ZTIME, ZISSYNC) VALUES ('entry-1', ?1, 'note', 'Forum', 1600000000, 0),"
                + " ('entry-2', ?1, 'note', 'Pantheon', 1600003600, 0)", new String[]{RalmeNia.loadMainJournal(false, db).idLocal});
        pullToSync(page);
        assertEquals("[Forum, Pantheon]", serverNotes().toString());

        assertTrue(AppHarness.waitFor(() -> AppHarness.find(page.recyclerView, "Pantheon") != null, 10_000));
        View row = AppHarness.find(page.recyclerView, "Pantheon");
        while (row.getParent() != page.recyclerView) row = (View) row.getParent();
        row.findViewById(R.id.deleteBtn).performClick();
        assertTrue(AppHarness.waitFor(() -> AppHarness.find(page.recyclerView, "Pantheon") == null, 10_000));
        pullToSync(page);

        assertEquals("[Forum]", serverNotes().toString());
        JsonNode kept = new ObjectMapper().readTree(new URL(AppHarness.server().baseUrl() + "/v1/travelers/209753/journals")).get(0).path("journal_entries").get(0);
        try (Cursor note = db.rawQuery("SELECT ZIDSHARE, ZISSYNC, (SELECT count(*) FROM ZJOURNALENTRY) FROM ZJOURNALENTRY WHERE ZIDLOCAL='entry-1'", null)) {
            assertTrue(note.moveToFirst());
            assertEquals(kept.path("id").asInt(), note.getInt(0));
            assertEquals(1, note.getInt(1));
            assertEquals(1, note.getInt(2));
        }
        assertFalse(RalmeNia.hasUnsyncedEntries(db));
    }

    /** The texts of the entries the server keeps in the user's journal. */
    private static List<String> serverNotes() throws Exception {
        List<String> texts = new java.util.ArrayList<>();
        for (JsonNode entry : new ObjectMapper().readTree(new URL(AppHarness.server().baseUrl() + "/v1/travelers/209753/journals")).get(0).path("journal_entries")) {
            texts.add(entry.path("text").asText());
        }
        return texts;
    }

    /** Two album pictures added to the published journal are handed by the picture sync to the S3 upload (which has no credentials here). */
    @Test
    public void albumPicturesOfThePublishedJournalAreUploaded() throws Exception {
        JournalFragment page = publishedJournal();
        FragmentActivity journal = page.requireActivity();
        page.getView().findViewById(R.id.fab).performClick();
        page.getView().findViewById(R.id.fabFromAlbumLL).performClick();
        ClipData album = ClipData.newRawUri("", AppHarness.albumPicture(journal, "harbour.jpg"));
        album.addItem(new ClipData.Item(AppHarness.albumPicture(journal, "glacier.jpg")));
        Intent picked = new Intent();
        picked.setClipData(album);
        Shadows.shadowOf(journal).receiveResult(Shadows.shadowOf(journal).getNextStartedActivityForResult().intent, Activity.RESULT_OK, picked);
        TravelDatabase db = TravelDatabase.getInstance(app);
        assertTrue(AppHarness.waitFor(() -> pictures(db).size() == 2, 10_000));

        // the sync that adding the pictures queues hands each picture's file to S3
        assertTrue(AppHarness.waitFor(() -> uploads().equals(pictures(db)), 30_000));
    }

    /** A picture of the published journal kept on the server, downloaded by the pull's picture sync, shows in the journal. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aPictureTheSyncDownloadsShowsInTheJournal() throws Exception {
        HttpURLConnection put = (HttpURLConnection) new URL(AppHarness.server().baseUrl() + "/files/pictures/fjord.jpg").openConnection();
        put.setRequestMethod("PUT");
        put.setDoOutput(true);
        try (OutputStream out = put.getOutputStream()) {
            out.write(Files.readAllBytes(new File(AppHarness.albumPicture(app, "fjord.jpg").getPath()).toPath()));
        }
        assertEquals(200, put.getResponseCode());
        JournalFragment page = publishedJournal();
        TravelDatabase db = TravelDatabase.getInstance(app);
        db.execSqlWithArgs("INSERT INTO ZJOURNALENTRY (ZIDLOCAL, ZIDSHARE, ZJOURNALIDLOCAL, ZTYPE, ZIMAGEFILENAME, ZURL, ZISDOWNLOADED) VALUES ('entry-2', 52, ?, 'picture', 'fjord.jpg', ?, 0)",
                new String[]{RalmeNia.loadMainJournal(false, db).idLocal, AppHarness.server().baseUrl() + "/files/pictures/fjord.jpg"});

        pullToSync(page);

        // the row's picture drawn in the album picture's blue
        assertTrue(AppHarness.waitFor(() -> {
            Object row = page.recyclerView.getChildCount() == 0 ? null : page.recyclerView.getChildViewHolder(page.recyclerView.getChildAt(0));
            Drawable shown = row instanceof PhotoEntryHolder ? ((ImageViewWithCallBack) ((DelegatingHandler) ((PhotoEntryHolder) row).imageLoader.primary).target).getDrawable() : null;
            if (!(shown instanceof BitmapDrawable)) {
                return false;
            }
            Bitmap picture = ((BitmapDrawable) shown).getBitmap();
            int pixel = picture.getPixel(picture.getWidth() / 2, picture.getHeight() / 2);
            return Color.blue(pixel) > 0xc0 && Color.red(pixel) < 0x60;
        }, AppHarness.LOAD_MS));
    }

    /** From the start, signed in, to the page of the main journal "Rome days" of the trip to Rome. */
    private JournalFragment journalPage() throws Exception {
        TravelDatabase db = TravelDatabase.getInstance(app);
        AppHarness.trip(db, 86, new JSONObject().put("name", "Rome").put("menu", new JSONArray().put(new JSONObject().put("url", "mtrip://journal"))), -1, 5, true);
        RalmeNia.renameMainJournal("Rome days", db);
        BackgroundExecutor.runOnRender(new ItineraryNavigationTask(login, 1));
        AppHarness.waitFor(() -> Shadows.shadowOf(login).peekNextStartedActivity() != null, 10_000);
        GuideRalmeNiaActivity journal = AppHarness.next(login);
        assertTrue(AppHarness.waitFor(() -> AppHarness.fragment(journal.getSupportFragmentManager(), JournalFragment.class) != null, 10_000));
        return AppHarness.fragment(journal.getSupportFragmentManager(), JournalFragment.class);
    }

    /** The journal page, its journal published by a first pull's sync (its share id set) and its FAB menu ready. */
    private JournalFragment publishedJournal() throws Exception {
        JournalFragment page = journalPage();
        pullToSync(page);
        assertTrue(RalmeNia.getMainShareId(TravelDatabase.getInstance(app)) > 0);
        assertTrue(AppHarness.waitFor(() -> page.fabMenu.subItems.size() > 0, 10_000));
        return page;
    }

    /** The file names of the journal's picture entries, in order. */
    private static List<String> pictures(TravelDatabase db) {
        List<String> names = new java.util.ArrayList<>();
        try (Cursor c = db.rawQuery("SELECT ZIMAGEFILENAME FROM ZJOURNALENTRY WHERE ZTYPE='picture' ORDER BY 1", null)) {
            while (c.moveToNext()) {
                names.add(c.getString(0));
            }
        }
        return names;
    }

    /** The file names of the uploads handed to S3, in order. */
    private static List<String> uploads() {
        return S3Uploader.transferUtility == null ? List.of() : S3Uploader.transferUtility.getTransfersWithType(TransferType.UPLOAD).stream()
                .map(upload -> new File(upload.getAbsoluteFilePath()).getName()).sorted().collect(Collectors.toList());
    }

    /** The server as the class's other tests find it: no journal of the user. */
    @After
    public void removeJournals() throws Exception {
        for (JsonNode journal : new ObjectMapper().readTree(new URL(AppHarness.server().baseUrl() + "/v1/travelers/209753/journals"))) {
            AppHarness.send("DELETE", "/v1/travelers/209753/journals/" + journal.path("id").asInt(), null);
        }
    }

    /** The journal page pulled down, and the sync chain that the pull queues run to its end. */
    private void pullToSync(JournalFragment page) {
        assertTrue(AppHarness.waitFor(this::syncsEnded, 30_000));
        List<UUID> before = syncs();
        AppHarness.pull(page.swipeRefresh);
        assertTrue(AppHarness.waitFor(() -> !syncs().equals(before) && syncsEnded(), 30_000));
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
