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

import app.compat3.CategoryTabHelper;
import app.dialog2.MessageDialog;
import app.guide.action.NavigationHelper;
import app.task4.DownloadConfirmDialog;
import app.task4.UpdateSyncFragment;
import jobs.AppHarness;

/** J51: the guide home's update row (mtrip://specific/update_content) queues the download work of the open guide's content. */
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

    /** The More panel's "Update Content & Sync" screen: its Update button queues the same download of the guide's content. */
    @Test
    public void theUpdateScreensButtonQueuesTheGuidesDownload() throws Exception {
        FragmentActivity login = AppHarness.signedInWithWork(RuntimeEnvironment.getApplication());
        // the guide the user opened, as the trip screens record it
        CategoryTabHelper.setCategory(login, "paris");
        NavigationHelper.startActivityOfClass(login, MorePanelListActivity.class, true);
        FragmentActivity more = AppHarness.next(login);
        String update = login.getString(R.string.Update_Content___Sync);
        assertTrue(AppHarness.waitFor(() -> AppHarness.showsText(more, update), 10_000));
        AppHarness.tap(more.getWindow().getDecorView(), update);
        assertTrue(AppHarness.waitFor(() -> AppHarness.tap(more.getSupportFragmentManager(), UpdateSyncFragment.class.getName(), login.getString(R.string.Update)), 10_000));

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
