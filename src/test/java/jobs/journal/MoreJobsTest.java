package jobs.journal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alivetravel.app.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.velbevik.view.more.MorePanelListActivity;
import com.velbevik.view.more.help.HelpListActivity;
import com.velbevik.view.more.list.MorePanelFragment;
import com.velbevik.view.settings.info.GeneralInfoActivity;
import com.velbevik.view.settings.info.GeneralInfoFragment;

import app.database.TravelDatabase;
import app.dialog2.RateAppDialog;
import app.guide.action.NavigationHelper;
import app.locale.UserPrefs;
import jobs.AppHarness;

/** The "More" panel with the profile and its menu, help, general info, and the rate-the-app prompt, reached after sign-in. */
@RunWith(RobolectricTestRunner.class)
public class MoreJobsTest {
    private FragmentActivity login;

    @Before
    public void start() throws Exception {
        login = AppHarness.signedIn();
    }

    private MorePanelFragment openMorePanel() throws Exception {
        NavigationHelper.startActivityOfClass(login, MorePanelListActivity.class, true);
        FragmentActivity more = AppHarness.next(login);
        assertTrue(AppHarness.waitFor(() -> AppHarness.shows(more.getSupportFragmentManager(), "app.profile2.UserProfileFragment")
                && AppHarness.shows(more.getSupportFragmentManager(), "app.profile2.UserStatsFragment")
                && AppHarness.shows(more.getSupportFragmentManager(), MorePanelFragment.class.getName()), 10_000));
        return (MorePanelFragment) more.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof MorePanelFragment).findFirst().get();
    }

    @Test
    public void morePanelListsItsMenu() throws Exception {
        MorePanelFragment panel = openMorePanel();
        RecyclerView list = (RecyclerView) panel.listAdapterHolder.recyclerView;
        assertTrue(AppHarness.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0, 10_000));
        assertTrue(AppHarness.showsText(panel.getActivity(), login.getString(R.string.Places_added)));
    }

    @Test
    public void helpItemOpensHelpAndBackReturnsToMore() throws Exception {
        TravelDatabase db = TravelDatabase.getInstance(login);
        AppHarness.guide(db, 31, "paris");
        String language = UserPrefs.getLanguageCode(login);
        db.execSqlWithArgs("INSERT INTO ZARTICLECATEGORY (ZIDMTRIP, ZGUIDE) VALUES (22, 31)", new String[]{});
        db.execSqlWithArgs("INSERT INTO ZARTICLE (ZIDMTRIP, ZGUIDE, ZARTICLECATEGORY, ZPOSITION) VALUES (601, 31, 22, 1), (602, 31, 22, 2)", new String[]{});
        db.execSqlWithArgs("INSERT INTO ZDESCRIPTION (ZIDMTRIP, ZARTICLE, ZLANGUAGE, ZTEXTHTML, ZSUBJECT) VALUES (1, 601, ?, '<p>Tap a place</p>', 'Using the map'), "
                + "(2, 602, ?, '<p>Download first</p>', 'Offline use')", new String[]{language, language});
        MorePanelFragment panel = openMorePanel();
        FragmentActivity more = panel.getActivity();
        assertTrue(AppHarness.waitFor(() -> AppHarness.showsText(more, login.getString(R.string.Help)), 10_000));
        AppHarness.tap(more.getWindow().getDecorView(), login.getString(R.string.Help));
        HelpListActivity help = (HelpListActivity) AppHarness.next(more);
        assertTrue(AppHarness.waitFor(() -> AppHarness.showsText(help, "Using the map") && AppHarness.showsText(help, "Offline use"), 10_000));
        help.backButton();
        assertEquals(MorePanelListActivity.class.getName(), shadowOf(help).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void generalInfoShowsItsArticleList() throws Exception {
        Intent intent = new Intent(login, GeneralInfoActivity.class);
        GeneralInfoActivity info = AppHarness.open(intent);
        assertTrue(AppHarness.waitFor(() -> AppHarness.shows(info.getSupportFragmentManager(),
                GeneralInfoFragment.class.getName()), 10_000));
        assertNotNull(info.getSupportFragmentManager().findFragmentByTag(GeneralInfoFragment.class.toString()));
    }

    /** Nothing in the app opens the prompt: opened as its starter would. */
    @Test
    public void rateItOpensTheAppsStorePage() {
        AppHarness.online();
        new RateAppDialog().show(login.getSupportFragmentManager(), RateAppDialog.class.toString());
        assertTrue(AppHarness.waitFor(() -> AppHarness.tap(login.getSupportFragmentManager(), RateAppDialog.class.getName(), "Yes rate it"), 10_000));
        Intent store = shadowOf(login).getNextStartedActivity();
        assertEquals("https://play.google.com/store/apps/details?id=" + login.getPackageName(), store.getDataString());
        assertTrue(UserPrefs.getInstance(login).getBoolean("DONT_ASK_AGAIN", false));
    }
}
