package jobs.journal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.Settings;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.Map;

import com.alivetravel.app.R;
import com.velbevik.view.component.EditTextFrameLayout;
import com.velbevik.view.component.ImageViewWithCallBack;
import com.velbevik.view.browse.list.checkin.DravoLiaCheckInListActivity;
import com.velbevik.view.journal.GuideRalmeNiaActivity;
import com.velbevik.view.journal.GuideRalmeNiaMainActivity;
import com.velbevik.view.journal.JournalViewFragment;
import com.velbevik.view.journal.main.JournalMainFragment;

import app.database.DelegatingHandler;
import app.database.TravelDatabase;
import app.executor2.BackgroundExecutor;
import app.gallery2.GalleryItem;
import app.guide.action.ItineraryNavigationTask;
import app.journal.note.JournalEditNoteDialog;
import app.journal.ui.JournalSettingsFragment;
import app.journal.ui.ShareJournalLinkDialog;
import app.journal4.JournalFragment;
import app.journal5.JournalNoteDialog;
import app.notes.EditNoteFragment;
import app.picture.ui.DefaultDialogFragment;
import app.picture.ui.PictureJournalFragment;
import app.poi2.RalmeNia;
import app.util5.SessionStore;
import app.waiting.WaitingDialogFragment;
import jobs.AppHarness;
import jobs.browse.Browse;
import journal.ui.holder.PhotoEntryHolder;
import ui.subject.SubjectListFragment;

/**
 * The guide's journal link opens the journal home while there is no main journal (a new one made there
 * opens), and the journal itself once there is one, whose settings show its name and rename it.
 */
@RunWith(RobolectricTestRunner.class)
public class JournalTest {

    /** FileProvider keeps the roots it found for the first test's folders; each test has folders of its own. */
    @Before
    public void clearFileProviderRoots() throws Exception {
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /** From the start, signed in, with the given main journal (or none), to the screen the journal link opens. */
    private static FragmentActivity openJournalLink(String mainJournal) throws Exception {
        return openJournalLink(mainJournal, false);
    }

    /** As above, with the guide "paris" selected when asked: its subject "Museums" lists the place "Louvre". */
    private static FragmentActivity openJournalLink(String mainJournal, boolean guide) throws Exception {
        FragmentActivity login = AppHarness.signedIn();
        TravelDatabase db = TravelDatabase.getInstance(login);
        if (guide) {
            AppHarness.guide(db, 31, "paris");
            AppHarness.city(db, 31, "paris", 0);
            Browse.subject(db, 12, "Museums", "poi");
            Browse.poi(login, "{\"id\":700,\"name\":\"Louvre\",\"subject\":12,\"category_id\":120,\"city\":310,\"latitude\":48.86,\"longitude\":2.33}");
        }
        if (mainJournal == null) {
            RalmeNia.clearMainJournal(db);
        } else {
            RalmeNia.renameMainJournal(mainJournal, db);
        }
        BackgroundExecutor.runOnRender(new ItineraryNavigationTask(login, 1));
        AppHarness.waitFor(() -> Shadows.shadowOf(login).peekNextStartedActivity() != null, 10_000);
        return AppHarness.next(login);
    }

    /**
     * From the journal home (no main journal yet), the FAB's Write a note saves the note in a new journal, which
     * becomes the main one and opens showing the note; no other journal is made.
     */
    @Test
    public void aNoteWrittenFromTheHomeOpensTheJournalHoldingIt() throws Exception {
        GuideRalmeNiaMainActivity home = (GuideRalmeNiaMainActivity) openJournalLink(null, true);
        assertTrue(AppHarness.waitFor(() -> AppHarness.shows(home.getSupportFragmentManager(),
                JournalMainFragment.class.getName()), 10_000));
        JournalMainFragment fragment = AppHarness.fragment(home.getSupportFragmentManager(), JournalMainFragment.class);
        // the button that starts a journal shows at a size a user can tap
        android.view.View fab = fragment.getView().findViewById(R.id.fab);
        assertTrue(AppHarness.waitFor(() -> fab.isShown() && fab.getHeight() >= 48 * fab.getResources().getDisplayMetrics().density, 10_000));
        fab.performClick();
        AppHarness.tap(fragment.getView(), home.getString(R.string.Write_a_note));
        assertTrue(AppHarness.waitFor(() -> AppHarness.dialog(fragment.getChildFragmentManager(), JournalNoteDialog.class) != null
                && AppHarness.dialog(fragment.getChildFragmentManager(), JournalNoteDialog.class).journal != null, 10_000));
        JournalNoteDialog note = AppHarness.dialog(fragment.getChildFragmentManager(), JournalNoteDialog.class);
        note.noteInput.setText("Rain over the Seine");
        note.saveView.performClick();

        assertTrue(AppHarness.waitFor(() -> Shadows.shadowOf(home).peekNextStartedActivity() != null, 10_000));
        GuideRalmeNiaActivity journal = AppHarness.next(home);
        assertTrue(AppHarness.waitFor(() -> AppHarness.showsText(journal, "Rain over the Seine"), AppHarness.LOAD_MS));
        try (Cursor journals = TravelDatabase.getInstance(home).rawQuery2("select count(*), sum(ZISMAIN) from ZJOURNAL", null)) {
            assertTrue(journals.moveToFirst());
            assertEquals(1, journals.getInt(0));
            assertEquals(1, journals.getInt(1));
        }
    }

    /**
     * With a guide selected, the journal home opens, and its FAB's Check in, a subject, then a place of the check-in
     * list opens the place's note, which is saved and listed in the journal under the place's name.
     */
    @Test
    public void checkInFromTheHomeSavesThePlacesNote() throws Exception {
        GuideRalmeNiaMainActivity home = (GuideRalmeNiaMainActivity) openJournalLink(null, true);
        assertTrue(AppHarness.waitFor(() -> AppHarness.shows(home.getSupportFragmentManager(), JournalMainFragment.class.getName()), 10_000));
        JournalMainFragment fragment = AppHarness.fragment(home.getSupportFragmentManager(), JournalMainFragment.class);
        fragment.getView().findViewById(R.id.fab).performClick();
        AppHarness.tap(fragment.getView(), home.getString(R.string.Check_in));

        assertTrue(AppHarness.waitFor(() -> AppHarness.dialogShows(fragment.getChildFragmentManager(), SubjectListFragment.class, "Museums"), 10_000));
        AppHarness.tap(AppHarness.dialog(fragment.getChildFragmentManager(), SubjectListFragment.class).getDialog().getWindow().getDecorView(), "Museums");
        assertTrue(AppHarness.waitFor(() -> Shadows.shadowOf(home).peekNextStartedActivity() != null, 10_000));
        DravoLiaCheckInListActivity places = AppHarness.next(home);
        assertTrue(AppHarness.waitFor(() -> AppHarness.showsText(places, "Louvre"), AppHarness.LOAD_MS));
        AppHarness.tap(places.getWindow().getDecorView(), "Louvre");
        assertTrue(AppHarness.waitFor(() -> AppHarness.dialog(places.getSupportFragmentManager(), JournalEditNoteDialog.class) != null, 10_000));
        JournalEditNoteDialog note = AppHarness.dialog(places.getSupportFragmentManager(), JournalEditNoteDialog.class);
        assertTrue(AppHarness.waitFor(() -> note.journalEntry != null, 10_000));
        note.noteEditText.setText("Mona Lisa at last");
        note.getView().findViewById(R.id.saveBtn).performClick();

        assertTrue(AppHarness.waitFor(() -> Shadows.shadowOf(places).peekNextStartedActivity() != null, 10_000));
        GuideRalmeNiaActivity journal = AppHarness.next(places);
        assertTrue(AppHarness.waitFor(() -> AppHarness.showsText(journal, "Mona Lisa at last") && AppHarness.showsText(journal, "Louvre"), AppHarness.LOAD_MS));
    }

    @Test
    public void journalSettingsShowTheJournalsName() throws Exception {
        GuideRalmeNiaActivity journal = (GuideRalmeNiaActivity) openJournalLink("Lofoten");
        AppHarness.waitFor(() -> AppHarness.shows(journal.getSupportFragmentManager(), JournalViewFragment.class.getName()), 10_000);
        JournalViewFragment view = (JournalViewFragment) journal.getSupportFragmentManager().getFragments().get(0);
        view.settingsIcon.performClick();
        assertTrue(AppHarness.waitFor(() -> AppHarness.shows(view.getChildFragmentManager(),
                JournalSettingsFragment.class.getName()), 10_000));
        Fragment settings = view.getChildFragmentManager().findFragmentByTag(JournalSettingsFragment.class.toString());
        EditTextFrameLayout name = settings.getView().findViewById(R.id.yourTripNameET);
        assertTrue(AppHarness.waitFor(() -> "Lofoten".contentEquals(name.getText()), 10_000));
        // the settings have no save button: a new name typed there renames the journal
        name.setText("Senja");
        assertTrue(AppHarness.waitFor(() -> "Senja".equals(RalmeNia.loadMainJournal(false, TravelDatabase.getInstance(journal)).name), 10_000));
    }

    /** The journal deleted from its settings (Delete, then OK) is gone, and the journal screen gives way to the journal home. */
    @Test
    public void deletedJournalLeavesForTheJournalHome() throws Exception {
        GuideRalmeNiaActivity journal = (GuideRalmeNiaActivity) openJournalLink("Lofoten");
        AppHarness.waitFor(() -> AppHarness.shows(journal.getSupportFragmentManager(), JournalViewFragment.class.getName()), 10_000);
        JournalViewFragment view = AppHarness.fragment(journal.getSupportFragmentManager(), JournalViewFragment.class);
        view.settingsIcon.performClick();
        assertTrue(AppHarness.waitFor(() -> AppHarness.shows(view.getChildFragmentManager(), JournalSettingsFragment.class.getName()), 10_000));
        AppHarness.fragment(view.getChildFragmentManager(), JournalSettingsFragment.class).getView().findViewById(R.id.deleteBtn).performClick();

        assertTrue(AppHarness.waitFor(() -> AppHarness.tap(journal.getSupportFragmentManager(), "app.dialog2.MessageDialog", journal.getString(R.string.OK)), 10_000));

        assertTrue(AppHarness.waitFor(() -> Shadows.shadowOf(journal).peekNextStartedActivity() != null, 10_000));
        GuideRalmeNiaMainActivity home = AppHarness.next(journal);
        assertTrue(journal.isFinishing());
        assertTrue(AppHarness.waitFor(() -> AppHarness.shows(home.getSupportFragmentManager(), JournalMainFragment.class.getName()), 10_000));
        try (Cursor journals = RalmeNia.queryJournalSummaries(TravelDatabase.getInstance(home))) {
            assertEquals(0, journals.getCount());
        }
    }

    /** A journal with an entry shows its "Share journal" button, and that button opens the share dialog. */
    @Test
    public void shareJournalButtonOpensTheShareDialog() throws Exception {
        FragmentActivity login = AppHarness.signedIn();
        TravelDatabase db = TravelDatabase.getInstance(login);
        RalmeNia.renameMainJournal("Lofoten", db);
        db.execSqlWithArgs("INSERT INTO ZJOURNALENTRY (ZIDLOCAL, ZJOURNALIDLOCAL, ZTYPE, ZTEXT) VALUES ('entry-1', ?, 'note', 'Fjord')",
                new String[]{RalmeNia.loadMainJournal(false, db).idLocal});
        BackgroundExecutor.runOnRender(new ItineraryNavigationTask(login, 1));
        AppHarness.waitFor(() -> Shadows.shadowOf(login).peekNextStartedActivity() != null, 10_000);
        GuideRalmeNiaActivity journal = (GuideRalmeNiaActivity) AppHarness.next(login);
        assertTrue(AppHarness.waitFor(() -> AppHarness.shows(journal.getSupportFragmentManager(), JournalViewFragment.class.getName()), 10_000));
        JournalViewFragment view = AppHarness.fragment(journal.getSupportFragmentManager(), JournalViewFragment.class);

        assertTrue(AppHarness.waitFor(() -> view.shareJournalButton.isShown() && view.shareJournalButton.getWidth() > 0, 10_000));
        view.shareJournalButton.performClick();
        assertTrue(AppHarness.waitFor(() -> AppHarness.shows(view.getChildFragmentManager(), ShareJournalLinkDialog.class.getName()), 10_000));
        // the journal is not uploaded yet (no share id), so "Share pdf" has nothing to download: its wait ends
        AppHarness.online();
        assertTrue(AppHarness.tap(view.getChildFragmentManager(), ShareJournalLinkDialog.class.getName(), "Share pdf"));
        assertTrue(AppHarness.waitFor(() -> !AppHarness.shows(journal.getSupportFragmentManager(), WaitingDialogFragment.class.getName()), 10_000));
    }

    @Test
    public void blankJournalNameMakesNoJournal() throws Exception {
        GuideRalmeNiaMainActivity home = (GuideRalmeNiaMainActivity) openJournalLink(null);
        assertTrue(AppHarness.waitFor(() -> AppHarness.shows(home.getSupportFragmentManager(),
                JournalMainFragment.class.getName()), 10_000));
        JournalMainFragment fragment = (JournalMainFragment) home.getSupportFragmentManager().getFragments().get(0);

        fragment.onTextResult("   ", true);

        assertNull(RalmeNia.loadMainJournalSummary(TravelDatabase.getInstance(home)));
        assertNull(Shadows.shadowOf(home).getNextStartedActivity());
    }

    /** From the start to the journal "Lofoten", its FAB menu ready. */
    private static JournalFragment journalPage() throws Exception {
        GuideRalmeNiaActivity journal = (GuideRalmeNiaActivity) openJournalLink("Lofoten");
        assertTrue(AppHarness.waitFor(() -> AppHarness.shows(journal.getSupportFragmentManager(), JournalFragment.class.getName()), 10_000));
        JournalFragment page = AppHarness.fragment(journal.getSupportFragmentManager(), JournalFragment.class);
        assertTrue(AppHarness.waitFor(() -> page.fabMenu.subItems.size() > 0, 10_000));
        return page;
    }

    /** A note written in the journal while no location is known is saved without a place and shown. */
    @Test
    public void aNoteWithoutAKnownLocationIsSaved() throws Exception {
        JournalFragment page = journalPage();
        FragmentActivity journal = page.requireActivity();
        page.getView().findViewById(R.id.fab).performClick();
        page.getView().findViewById(R.id.fabWriteNoteLL).performClick();
        assertTrue(AppHarness.waitFor(() -> AppHarness.shows(page.getChildFragmentManager(), JournalNoteDialog.class.getName()), 10_000));
        JournalNoteDialog note = AppHarness.fragment(page.getChildFragmentManager(), JournalNoteDialog.class);
        assertTrue(AppHarness.waitFor(() -> note.journal != null, 10_000));

        note.noteInput.setText("Fjord at dusk");
        note.saveView.performClick();

        assertTrue(AppHarness.waitFor(() -> !note.isAdded(), 10_000));
        assertTrue(AppHarness.waitFor(() -> AppHarness.showsText(journal, "Fjord at dusk"), 10_000));
    }

    /** From the start, on a device with a camera, to the journal "Lofoten", whose FAB "Take a picture" is tapped. */
    private static JournalFragment tapTakeAPicture() throws Exception {
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        JournalFragment page = journalPage();
        FragmentActivity journal = page.requireActivity();
        Shadows.shadowOf(journal).clearNextStartedActivities();
        page.getView().findViewById(R.id.fab).performClick();
        page.getView().findViewById(R.id.fabTakePhotoLL).performClick();
        return page;
    }

    /** With the camera allowed, "Take a picture" starts the camera on a file the app serves, and the picture taken becomes a journal entry. */
    @Test
    public void takenPictureBecomesAJournalEntry() throws Exception {
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        JournalFragment page = tapTakeAPicture();
        ShadowActivity.IntentForResult camera = Shadows.shadowOf(page.getActivity()).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (OutputStream out = page.getActivity().getContentResolver().openOutputStream(output)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        Shadows.shadowOf(page.getActivity()).receiveResult(camera.intent, Activity.RESULT_OK, new Intent());

        TravelDatabase db = TravelDatabase.getInstance(page.getActivity());
        assertTrue(AppHarness.waitFor(() -> {
            try (Cursor c = db.rawQuery("SELECT count(*) FROM ZJOURNALENTRY WHERE ZIMAGEFILENAME IS NOT NULL", null)) {
                return c.moveToFirst() && c.getInt(0) == 1;
            }
        }, 10_000));
    }

    /** With the camera refused, the "Camera permission is required" dialog's Settings opens the app's settings. */
    @Test
    public void refusedCameraDialogsSettingsOpensTheAppSettings() throws Exception {
        JournalFragment page = tapTakeAPicture();
        FragmentActivity journal = page.getActivity();
        ShadowActivity.PermissionsRequest ask = Shadows.shadowOf(journal).getLastRequestedPermission();
        journal.onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        Shadows.shadowOf(journal).clearNextStartedActivities();

        assertTrue(AppHarness.waitFor(() -> AppHarness.tap(journal.getSupportFragmentManager(), "app.dialog2.MessageDialog",
                journal.getString(R.string.Settings)), 10_000));
        assertTrue(AppHarness.waitFor(() -> Shadows.shadowOf(journal).peekNextStartedActivity() != null, 10_000));
        Intent settings = Shadows.shadowOf(journal).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + journal.getPackageName(), settings.getDataString());
    }

    /** A note about a place, opened from the journal, shows the place's two pictures as cells of its editor. */
    @Test
    public void theNoteEditorShowsItsPictures() throws Exception {
        FragmentActivity login = AppHarness.signedIn();
        TravelDatabase db = TravelDatabase.getInstance(login);
        RalmeNia.renameMainJournal("Lofoten", db);
        String journalId = RalmeNia.loadMainJournal(false, db).idLocal;
        db.execSql("INSERT INTO ZPOI (ZIDMTRIP, ZNAME) VALUES (900, 'Reine')");
        db.execSqlWithArgs("INSERT INTO ZJOURNALENTRY (ZIDLOCAL, ZJOURNALIDLOCAL, ZPOIIDMTRIP, ZTYPE, ZTEXT, ZIMAGEFILENAME) VALUES"
                + " ('note-1', ?1, 900, 'note', 'Fjord at dusk', NULL), ('pic-1', ?1, 900, 'picture', NULL, 'a.png'), ('pic-2', ?1, 900, 'picture', NULL, 'b.png')",
                new String[]{journalId});
        BackgroundExecutor.runOnRender(new ItineraryNavigationTask(login, 1));
        AppHarness.waitFor(() -> Shadows.shadowOf(login).peekNextStartedActivity() != null, 10_000);
        GuideRalmeNiaActivity journal = (GuideRalmeNiaActivity) AppHarness.next(login);
        assertTrue(AppHarness.waitFor(() -> AppHarness.showsText(journal, "Fjord at dusk"), 10_000));
        AppHarness.tap(journal.getWindow().getDecorView(), "Fjord at dusk");
        assertTrue(AppHarness.waitFor(() -> AppHarness.dialog(journal.getSupportFragmentManager(), JournalEditNoteDialog.class) != null, 10_000));
        JournalEditNoteDialog editor = AppHarness.dialog(journal.getSupportFragmentManager(), JournalEditNoteDialog.class);

        // both pictures are cells laid out on the screen, side by side
        assertTrue(AppHarness.waitFor(() -> editor.pictureList.getChildCount() == 2, 10_000));
        android.view.View first = editor.pictureList.getChildAt(0);
        android.view.View second = editor.pictureList.getChildAt(1);
        assertTrue(first.isShown() && first.getWidth() > 0 && first.getTop() == second.getTop() && first.getRight() <= second.getLeft());
    }

    /**
     * The journal home pulled twice lists once a journal the server keeps from another device, and a journal of
     * the device that the server lists keeps its creation date and its unsynced change.
     */
    @Test
    public void refreshingTheHomeTwiceListsEachJournalOnce() throws Exception {
        FragmentActivity login = AppHarness.signedIn();
        AppHarness.online();
        AppHarness.account(login);
        AppHarness.send("PUT", "/v1/travelers/7/journals/702", new JSONObject().put("id", 702).put("name", "Porto weekend"));
        AppHarness.send("PUT", "/v1/travelers/7/journals/701", new JSONObject().put("id", 701).put("id_local", "j-1").put("name", "Lofoten"));
        TravelDatabase db = TravelDatabase.getInstance(login);
        db.execSqlWithArgs("INSERT INTO ZJOURNAL (ZIDLOCAL, ZIDSHARE, ZNAME, ZCREATEDAT, ZISSYNC) VALUES ('j-1', 701, 'Lofoten', 1600000000, 0)", new String[0]);
        BackgroundExecutor.runOnRender(new ItineraryNavigationTask(login, 1));
        AppHarness.waitFor(() -> Shadows.shadowOf(login).peekNextStartedActivity() != null, 10_000);
        GuideRalmeNiaMainActivity home = AppHarness.next(login);
        assertTrue(AppHarness.waitFor(() -> AppHarness.shows(home.getSupportFragmentManager(), JournalMainFragment.class.getName()), 10_000));
        JournalMainFragment fragment = AppHarness.fragment(home.getSupportFragmentManager(), JournalMainFragment.class);

        // the home's own refresh as it opens, then two pulls
        assertTrue(AppHarness.waitFor(() -> !fragment.refreshLayout.isRefreshing(), 10_000));
        for (int pull = 0; pull < 2; pull++) {
            AppHarness.pull(fragment.refreshLayout);
            assertTrue(AppHarness.waitFor(() -> !fragment.refreshLayout.isRefreshing(), 10_000));
        }

        // the rows the home lists
        try (Cursor row = db.rawQuery2("select (select count(*) from ZJOURNAL where ZIDSHARE=702), ZCREATEDAT, ZISSYNC from ZJOURNAL where ZIDLOCAL='j-1'", null)) {
            assertTrue(row.moveToFirst());
            assertEquals(1, row.getInt(0));
            assertEquals(1_600_000_000L, row.getLong(1));
            assertEquals(0, row.getInt(2));
        }
    }

    /** Two pictures picked "From album" on the journal screen (the picker asked for pictures only) show as two thumbnails. */
    @Test
    public void twoAlbumPicturesShowAsThumbnails() throws Exception {
        JournalFragment page = journalPage();
        FragmentActivity journal = page.requireActivity();
        page.getView().findViewById(R.id.fab).performClick();
        page.getView().findViewById(R.id.fabFromAlbumLL).performClick();

        Intent pick = Shadows.shadowOf(journal).getNextStartedActivityForResult().intent;
        assertEquals("image/*", pick.getType());
        ClipData album = ClipData.newRawUri("", AppHarness.albumPicture(journal, "harbour.jpg"));
        album.addItem(new ClipData.Item(AppHarness.albumPicture(journal, "glacier.jpg")));
        Intent picked = new Intent();
        picked.setClipData(album);
        Shadows.shadowOf(journal).receiveResult(pick, Activity.RESULT_OK, picked);

        assertTrue(AppHarness.waitFor(() -> thumbnails(page) == 2, AppHarness.LOAD_MS));
    }

    /** A picture row tapped opens the viewer on that picture, "2/2" of the journal's two; Previous shows the other. */
    @Test
    public void aTappedPictureOpensInTheViewer() throws Exception {
        FragmentActivity login = AppHarness.signedIn();
        TravelDatabase db = TravelDatabase.getInstance(login);
        RalmeNia.renameMainJournal("Lofoten", db);
        db.execSqlWithArgs("INSERT INTO ZJOURNALENTRY (ZIDLOCAL, ZJOURNALIDLOCAL, ZTYPE, ZIMAGEFILENAME, ZTIME) VALUES"
                + " ('pic-1', ?1, 'picture', 'a.png', 1600000000), ('pic-2', ?1, 'picture', 'b.png', 1600003600)", new String[]{RalmeNia.loadMainJournal(false, db).idLocal});
        BackgroundExecutor.runOnRender(new ItineraryNavigationTask(login, 1));
        AppHarness.waitFor(() -> Shadows.shadowOf(login).peekNextStartedActivity() != null, 10_000);
        GuideRalmeNiaActivity journal = AppHarness.next(login);
        assertTrue(AppHarness.waitFor(() -> AppHarness.fragment(journal.getSupportFragmentManager(), JournalFragment.class) != null, 10_000));
        JournalFragment page = AppHarness.fragment(journal.getSupportFragmentManager(), JournalFragment.class);
        assertTrue(AppHarness.waitFor(() -> pictureRow(page, "a.png") != null, 10_000));

        pictureRow(page, "a.png").itemView.performClick();

        assertTrue(AppHarness.waitFor(() -> AppHarness.dialog(page.getChildFragmentManager(), DefaultDialogFragment.class) != null, 10_000));
        DefaultDialogFragment shell = AppHarness.dialog(page.getChildFragmentManager(), DefaultDialogFragment.class);
        assertTrue(AppHarness.waitFor(() -> AppHarness.fragment(shell.getChildFragmentManager(), PictureJournalFragment.class) != null, 10_000));
        PictureJournalFragment viewer = AppHarness.fragment(shell.getChildFragmentManager(), PictureJournalFragment.class);
        assertTrue(AppHarness.waitFor(() -> "2/2".contentEquals(viewer.pageNumberText.getText()) && viewer.pageNumberText.isShown(), 10_000));
        assertEquals("a.png", ((GalleryItem) viewer.pager.currentItem).title);
        viewer.previousPictureView.performClick();
        assertEquals("b.png", ((GalleryItem) viewer.pager.currentItem).title);
        assertEquals("1/2", viewer.pageNumberText.getText().toString());
    }

    /**
     * In the viewer of a journal picture, Edit caption, a caption typed in the field that spans the dialog and Save
     * put the caption on that picture's entry, for the next sync, and its journal row shows it; no note is added.
     */
    @Test
    public void aCaptionEditedInTheViewerIsSavedOnThePicture() throws Exception {
        FragmentActivity login = AppHarness.signedIn();
        TravelDatabase db = TravelDatabase.getInstance(login);
        RalmeNia.renameMainJournal("Rome", db);
        db.execSqlWithArgs("INSERT INTO ZJOURNALENTRY (ZIDLOCAL, ZJOURNALIDLOCAL, ZTYPE, ZIMAGEFILENAME, ZTIME, ZCREATORID, ZISSYNC) VALUES"
                + " ('pic-1', ?, 'picture', 'forum.png', 1600000000, ?, 1)",
                new String[]{RalmeNia.loadMainJournal(false, db).idLocal, String.valueOf(SessionStore.getShareId(login))});
        BackgroundExecutor.runOnRender(new ItineraryNavigationTask(login, 1));
        AppHarness.waitFor(() -> Shadows.shadowOf(login).peekNextStartedActivity() != null, 10_000);
        GuideRalmeNiaActivity journal = AppHarness.next(login);
        assertTrue(AppHarness.waitFor(() -> AppHarness.fragment(journal.getSupportFragmentManager(), JournalFragment.class) != null, 10_000));
        JournalFragment page = AppHarness.fragment(journal.getSupportFragmentManager(), JournalFragment.class);
        assertTrue(AppHarness.waitFor(() -> pictureRow(page, "forum.png") != null, 10_000));
        pictureRow(page, "forum.png").itemView.performClick();
        assertTrue(AppHarness.waitFor(() -> AppHarness.fragment(page.getChildFragmentManager(), PictureJournalFragment.class) != null
                && AppHarness.fragment(page.getChildFragmentManager(), PictureJournalFragment.class).editCaptionView.isShown(), 10_000));
        PictureJournalFragment viewer = AppHarness.fragment(page.getChildFragmentManager(), PictureJournalFragment.class);

        viewer.editCaptionView.performClick();
        assertTrue(AppHarness.waitFor(() -> AppHarness.dialog(viewer.getChildFragmentManager(), EditNoteFragment.class) != null
                && AppHarness.dialog(viewer.getChildFragmentManager(), EditNoteFragment.class).dateTimeEntry != null, 10_000));
        EditNoteFragment caption = AppHarness.dialog(viewer.getChildFragmentManager(), EditNoteFragment.class);
        // the field spans the dialog, as wide as a user types in it
        assertTrue(caption.noteInput.getWidth() >= caption.getView().getWidth() * 3 / 4);
        caption.noteInput.setText("Forum at noon");
        caption.getView().findViewById(R.id.saveBtn).performClick();

        assertTrue(AppHarness.waitFor(() -> AppHarness.showsText(journal, "Forum at noon"), AppHarness.LOAD_MS));
        // the picture's entry, alone, keeps its time
        try (Cursor rows = db.rawQuery2("select count(*), max(ZTEXT), max(ZISSYNC), max(ZTIME) from ZJOURNALENTRY", null)) {
            assertTrue(rows.moveToFirst());
            assertEquals(1, rows.getInt(0));
            assertEquals("Forum at noon", rows.getString(1));
            assertEquals(0, rows.getInt(2));
            assertEquals(1_600_000_000L, rows.getLong(3));
        }
    }

    /** The journal list's picture row of that file, or null. */
    private static PhotoEntryHolder pictureRow(JournalFragment page, String file) {
        for (int i = 0; i < page.recyclerView.getChildCount(); i++) {
            Object row = page.recyclerView.getChildViewHolder(page.recyclerView.getChildAt(i));
            if (row instanceof PhotoEntryHolder && file.equals(((PhotoEntryHolder) row).imageFile)) {
                return (PhotoEntryHolder) row;
            }
        }
        return null;
    }

    /** The journal list's picture rows whose image shows a picture. */
    private static long thumbnails(JournalFragment page) {
        long shown = 0;
        for (int i = 0; i < page.recyclerView.getChildCount(); i++) {
            Object row = page.recyclerView.getChildViewHolder(page.recyclerView.getChildAt(i));
            if (row instanceof PhotoEntryHolder && ((ImageViewWithCallBack) ((DelegatingHandler) ((PhotoEntryHolder) row)
                    .imageLoader.primary).target).getDrawable() instanceof BitmapDrawable) {
                shown++;
            }
        }
        return shown;
    }
}
