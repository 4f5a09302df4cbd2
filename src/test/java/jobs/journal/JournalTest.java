package jobs.journal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import com.alivetravel.app.R;
import com.velbevik.view.component.EditTextFrameLayout;
import com.velbevik.view.component.ImageViewWithCallBack;
import com.velbevik.view.journal.GuideRalmeNiaActivity;
import com.velbevik.view.journal.GuideRalmeNiaMainActivity;
import com.velbevik.view.journal.JournalViewFragment;
import com.velbevik.view.journal.main.JournalMainFragment;

import app.database.DelegatingHandler;
import app.database.TravelDatabase;
import app.executor2.BackgroundExecutor;
import app.guide.action.ItineraryNavigationTask;
import app.journal.ui.JournalSettingsFragment;
import app.journal.ui.ShareJournalLinkDialog;
import app.journal4.JournalFragment;
import app.journal5.JournalNoteDialog;
import app.poi2.RalmeNia;
import jobs.AppHarness;
import journal.ui.holder.PhotoEntryHolder;

/**
 * J66, J68: the guide's journal link opens the journal home while there is no main journal (a new one made there
 * opens), and the journal itself once there is one, whose settings show its name and rename it.
 */
@RunWith(RobolectricTestRunner.class)
public class JournalTest {

    /** From the start, signed in, with the given main journal (or none), to the screen the journal link opens. */
    private static FragmentActivity openJournalLink(String mainJournal) throws Exception {
        FragmentActivity login = AppHarness.signedIn();
        TravelDatabase db = TravelDatabase.getInstance(login);
        if (mainJournal == null) {
            RalmeNia.clearMainJournal(db);
        } else {
            RalmeNia.setMainJournal(mainJournal, db);
        }
        BackgroundExecutor.runOnRender(new ItineraryNavigationTask(login, 1));
        AppHarness.waitFor(() -> Shadows.shadowOf(login).peekNextStartedActivity() != null, 10_000);
        return AppHarness.next(login);
    }

    @Test
    public void newJournalBecomesTheMainOneAndOpens() throws Exception {
        GuideRalmeNiaMainActivity home = (GuideRalmeNiaMainActivity) openJournalLink(null);
        assertTrue(AppHarness.waitFor(() -> AppHarness.shows(home.getSupportFragmentManager(),
                JournalMainFragment.class.getName()), 10_000));
        JournalMainFragment fragment = (JournalMainFragment) home.getSupportFragmentManager().getFragments().get(0);
        // the button that starts a journal shows at a size a user can tap
        android.view.View fab = fragment.getView().findViewById(R.id.fab);
        assertTrue(AppHarness.waitFor(() -> fab.isShown() && fab.getHeight() >= 48 * fab.getResources().getDisplayMetrics().density, 10_000));

        fragment.onTextResult("Iceland", true);

        assertEquals("Iceland", RalmeNia.loadMainJournal(false, TravelDatabase.getInstance(home)).name);
        GuideRalmeNiaActivity journal = (GuideRalmeNiaActivity) AppHarness.next(home);
        assertTrue(AppHarness.waitFor(() -> AppHarness.shows(journal.getSupportFragmentManager(),
                JournalViewFragment.class.getName()), 10_000));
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

    /** J66: a journal with an entry shows its "Share journal" button, and that button opens the share dialog. */
    @Test
    public void shareJournalButtonOpensTheShareDialog() throws Exception {
        FragmentActivity login = AppHarness.signedIn();
        TravelDatabase db = TravelDatabase.getInstance(login);
        RalmeNia.setMainJournal("Lofoten", db);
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

    /** J66: a note written in the journal while no location is known is saved without a place and shown. */
    @Test
    public void aNoteWithoutAKnownLocationIsSaved() throws Exception {
        GuideRalmeNiaActivity journal = (GuideRalmeNiaActivity) openJournalLink("Lofoten");
        assertTrue(AppHarness.waitFor(() -> AppHarness.shows(journal.getSupportFragmentManager(), JournalFragment.class.getName()), 10_000));
        JournalFragment page = AppHarness.fragment(journal.getSupportFragmentManager(), JournalFragment.class);
        assertTrue(AppHarness.waitFor(() -> page.fabMenu.subItems.size() > 0, 10_000));
        page.getView().findViewById(R.id.fab).performClick();
        page.getView().findViewById(R.id.fabWriteNoteLL).performClick();
        assertTrue(AppHarness.waitFor(() -> AppHarness.shows(page.getChildFragmentManager(), JournalNoteDialog.class.getName()), 10_000));
        JournalNoteDialog note = AppHarness.fragment(page.getChildFragmentManager(), JournalNoteDialog.class);

        note.noteInput.setText("Fjord at dusk");
        note.saveView.performClick();

        assertTrue(AppHarness.waitFor(() -> !note.isAdded(), 10_000));
        assertTrue(AppHarness.waitFor(() -> AppHarness.showsText(journal, "Fjord at dusk"), 10_000));
    }

    /** J66: two pictures picked "From album" on the journal screen (the picker asked for pictures only) show as two thumbnails. */
    @Test
    public void twoAlbumPicturesShowAsThumbnails() throws Exception {
        GuideRalmeNiaActivity journal = (GuideRalmeNiaActivity) openJournalLink("Lofoten");
        assertTrue(AppHarness.waitFor(() -> AppHarness.shows(journal.getSupportFragmentManager(), JournalFragment.class.getName()), 10_000));
        JournalFragment page = AppHarness.fragment(journal.getSupportFragmentManager(), JournalFragment.class);
        assertTrue(AppHarness.waitFor(() -> page.fabMenu.subItems.size() > 0, 10_000));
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
