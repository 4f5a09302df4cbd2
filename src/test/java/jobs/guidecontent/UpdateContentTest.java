package jobs.guidecontent;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Environment;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.alivetravel.app.R;
import com.velbevik.view.guide.GuideActivity;
import com.velbevik.view.guide.GuideActivityFragment;
import com.velbevik.view.more.MorePanelListActivity;
import com.velbevik.workers.BaseWorker;
import com.velbevik.workers.app.DownloadWorker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowStatFs;

import java.util.List;
import java.util.stream.Collectors;

import app.compat3.CategoryTabHelper;
import app.database.TravelDatabase;
import app.dialog2.MessageDialog;
import app.guide.action.NavigationHelper;
import app.share2.ShareItemFragment;
import app.task4.DownloadConfirmDialog;
import app.task4.UpdateSyncFragment;
import jobs.AppHarness;

/** The guide home's update row (mtrip://specific/update_content) queues the download work of the open guide's content. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h2000dp")
public class UpdateContentTest {

    private static View tapUpdateRow(GuideActivity guide) {
        // the guide the user opened, as the trip screens record it
        CategoryTabHelper.setCategory(guide, "paris");
        // the trip sync the start queued has ended (a running sync makes the row ask the user to wait)
        assertTrue(AppHarness.waitFor(() -> !BaseWorker.hasPendingTripSync(guide, false), 30_000));
        assertTrue(GuideHomeTest.reveal(guide, () -> GuideHomeTest.updateRow(guide) != null));
        View row = GuideHomeTest.updateRow(guide);
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        row.performClick();
        return row;
    }

    private static List<WorkInfo> downloads(Context context) throws Exception {
        return WorkManager.getInstance(context).getWorkInfosForUniqueWork(BaseWorker.getUniqueName(context, DownloadWorker.class, "paris")).get();
    }

    private static List<WorkInfo.State> states(Context context) {
        try {
            return downloads(context).stream().map(WorkInfo::getState).collect(Collectors.toList());
        } catch (Exception e) {
            return List.of();
        }
    }

    private static boolean updateQueued(Context context) {
        try {
            return downloads(context).stream().anyMatch(info -> info.getTags().contains(BaseWorker.getWorkName(2020, DownloadWorker.class)));
        } catch (Exception e) {
            return false;
        }
    }

    @Test
    public void theUpdateRowQueuesTheGuidesDownload() throws Exception {
        AppHarness.startWork(RuntimeEnvironment.getApplication());
        GuideActivity guide = GuideHomeTest.guideHome();
        AppHarness.online();
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100_000, 50_000, 50_000);
        tapUpdateRow(guide);

        assertTrue(AppHarness.waitFor(() -> AppHarness.shows(guide.getSupportFragmentManager(), DownloadConfirmDialog.class.getName()), 10_000));
        assertTrue(AppHarness.waitFor(() -> updateQueued(guide), 10_000));
    }

    /** The More panel's "Update Content & Sync" screen, opened for the guide the user opened. */
    private static FragmentActivity updateScreen(FragmentActivity login) {
        // the guide the user opened, as the trip screens record it
        CategoryTabHelper.setCategory(login, "paris");
        NavigationHelper.startActivityOfClass(login, MorePanelListActivity.class, true);
        FragmentActivity more = AppHarness.next(login);
        String update = login.getString(R.string.Update_Content___Sync);
        assertTrue(AppHarness.waitFor(() -> AppHarness.showsText(more, update), 10_000));
        AppHarness.tap(more.getWindow().getDecorView(), update);
        return more;
    }

    /** Taps the button of the screen, or of a dialog of that class over it, that reads the text; false when none shows it. */
    private static boolean tap(FragmentActivity more, Class<?> dialog, String text) {
        return AppHarness.waitFor(() -> AppHarness.tap(more.getSupportFragmentManager(), dialog.getName(), text), 10_000);
    }

    /** The More panel's "Update Content & Sync" screen: its Update button queues the same download of the guide's content. */
    @Test
    public void theUpdateScreensButtonQueuesTheGuidesDownload() throws Exception {
        FragmentActivity login = AppHarness.signedInWithWork(RuntimeEnvironment.getApplication());
        assertTrue(tap(updateScreen(login), UpdateSyncFragment.class, login.getString(R.string.Update)));

        assertTrue(AppHarness.waitFor(() -> updateQueued(login), 10_000));
    }

    /** Cancel, then OK, stops the waiting download, and the screen offers Update again (the screen threw on the cancel's work state). */
    @Test
    public void cancellingTheUpdateStopsTheDownload() throws Exception {
        FragmentActivity login = AppHarness.signedInWithWork(RuntimeEnvironment.getApplication());
        // online without a validated network, so the download waits for one
        AppHarness.online();
        FragmentActivity more = updateScreen(login);
        assertTrue(tap(more, UpdateSyncFragment.class, login.getString(R.string.Update)));
        assertTrue(tap(more, UpdateSyncFragment.class, login.getString(R.string.Cancel)));
        assertTrue(tap(more, MessageDialog.class, login.getString(R.string.OK)));

        assertTrue(AppHarness.waitFor(() -> states(login).equals(List.of(WorkInfo.State.CANCELLED)), 10_000));
        assertTrue(tap(more, UpdateSyncFragment.class, login.getString(R.string.Update)));
        assertTrue(AppHarness.waitFor(() -> states(login).contains(WorkInfo.State.ENQUEUED), 10_000));
    }

    /** Details lists what the user has to share (it threw on its missing list); after Close the screen's Update works. */
    @Test
    public void detailsListsWhatIsToShare() throws Exception {
        FragmentActivity login = AppHarness.signedInWithWork(RuntimeEnvironment.getApplication());
        TravelDatabase.getInstance(login).execSqlWithArgs("INSERT INTO ZUSERRATING (ZPOI, ZRATING) VALUES (700, 4), (701, 5)", new String[]{});
        FragmentActivity more = updateScreen(login);
        assertTrue(tap(more, UpdateSyncFragment.class, "Details"));
        String ratings = login.getString(R.string.STRING_STRING_to_share, "2", login.getString(R.string.rating_s_));
        assertTrue(AppHarness.waitFor(() -> AppHarness.dialogShows(more.getSupportFragmentManager(), ShareItemFragment.class, ratings), 10_000));

        assertTrue(tap(more, ShareItemFragment.class, login.getString(R.string.Close)));
        assertTrue(AppHarness.waitFor(() -> AppHarness.dialog(more.getSupportFragmentManager(), ShareItemFragment.class) == null, 10_000));
        assertTrue(tap(more, UpdateSyncFragment.class, login.getString(R.string.Update)));
        assertTrue(AppHarness.waitFor(() -> updateQueued(login), 10_000));
    }

    /** A device without room for the content is asked to free some, and nothing is downloaded. */
    @Test
    public void aFullDeviceDownloadsNothing() throws Exception {
        AppHarness.startWork(RuntimeEnvironment.getApplication());
        GuideActivity guide = GuideHomeTest.guideHome();
        AppHarness.online();
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100_000, 100, 100);
        tapUpdateRow(guide);

        assertTrue(AppHarness.waitFor(() -> AppHarness.shows(guide.getSupportFragmentManager(), MessageDialog.class.getName()), 10_000));
        // the storage request (59300), not another message
        Fragment home = guide.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof GuideActivityFragment).findFirst().get();
        assertTrue(home.getChildFragmentManager().findFragmentByTag(MessageDialog.class.toString()).getArguments().toString().contains("59300"));
        assertFalse(AppHarness.shows(guide.getSupportFragmentManager(), DownloadConfirmDialog.class.getName()));
        assertTrue(downloads(guide).isEmpty());
    }
}
