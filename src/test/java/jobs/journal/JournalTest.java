package jobs.journal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import com.alivetravel.app.R;
import com.velbevik.view.component.EditTextFrameLayout;
import com.velbevik.view.journal.GuideRalmeNiaActivity;
import com.velbevik.view.journal.GuideRalmeNiaMainActivity;
import com.velbevik.view.journal.JournalViewFragment;
import com.velbevik.view.journal.main.JournalMainFragment;

import app.database.TravelDatabase;
import app.executor2.BackgroundExecutor;
import app.guide.action.ItineraryNavigationTask;
import app.journal.ui.JournalSettingsFragment;
import app.poi2.RalmeNia;
import jobs.AppHarness;

/**
 * J66, J68: the guide's journal link opens the journal home while there is no main journal (a new one made there
 * opens), and the journal itself once there is one, whose settings show its name.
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
}
