package jobs.workers;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alivetravel.app.R;
import com.velbevik.view.travel.destination.TripEntryActivity;
import com.velbevik.workers.BaseWorker;

import jobs.AppHarness;

/** What the worker tests share: the signed-in app opened again from its launcher, and the trip home's refresh. */
final class Relaunch {
    private Relaunch() {
    }

    /** The launcher started again, as the signed-in user opens the app (the notification prompt declined): the screen its route opens. */
    static <T extends Activity> T again(FragmentActivity first) {
        FragmentActivity again = AppHarness.open(first.getIntent());
        if (!AppHarness.waitFor(() -> {
            AppHarness.tap(again.getSupportFragmentManager(), "app.dialog2.MessageDialog", again.getString(R.string.Cancel));
            return shadowOf(again).peekNextStartedActivity() != null;
        }, 30_000)) {
            throw new AssertionError("the signed-in start opened no screen");
        }
        return AppHarness.next(again);
    }

    /** The trip home's list pulled down once the start's trip sync has ended: its refresh syncs the trip again, its extras too. */
    static void refresh(TripEntryActivity home) {
        if (!AppHarness.waitFor(() -> !BaseWorker.hasPendingTripSync(home, false), 30_000)) {
            throw new AssertionError("the trip sync did not end");
        }
        AppHarness.pull((SwipeRefreshLayout) home.getBinding().refreshLayout);
    }
}
