package jobs.journal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.velbevik.view.more.MorePanelListActivity;
import com.velbevik.view.more.help.HelpListActivity;
import com.velbevik.view.more.list.MorePanelFragment;
import com.velbevik.view.settings.info.GeneralInfoActivity;
import com.velbevik.view.settings.info.GeneralInfoFragment;

import app.guide.ResultCallback;
import app.guide.action.NavigationHelper;
import app.poi2.MenuItem2;
import jobs.AppHarness;

/** J77-J79: the "More" panel with the profile and its menu, help, and general info, reached after sign-in. */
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
    }

    @Test
    public void helpItemOpensHelpAndBackReturnsToMore() throws Exception {
        MorePanelFragment panel = openMorePanel();
        new ResultCallback(panel, 8).accept(new MenuItem2(22));
        HelpListActivity help = (HelpListActivity) AppHarness.next(panel.getActivity());
        assertTrue(AppHarness.waitFor(() -> AppHarness.shows(help.getSupportFragmentManager(),
                "com.velbevik.view.more.help.MorePanelHelpFragment"), 10_000));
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
}
