package app.callback;

import com.velbevik.view.poi.BaseBrowsePoiActivity;

import java.util.List;

import app.executor2.BackgroundExecutor;
import app.guide.TaskDispatcher;
import app.locale.UserPrefs;
import app.task4.TaskRunner;
import app.travel.util.TravelUtils;
import app.trip.model.TripItem;
import guide.PoiListFragment;
import guide.TabSelectTask;

/**
 * Runs once a pager list is committed. Kind 9: the first page of a POI list is shown, so the
 * other pages (arg) follow. Kind 24: the browse screen shows its first item, so every POI is
 * loaded. Kind 25: the loaded POIs are shown, so the pager moves to the stored selection.
 */
public final class ListCommitCallback implements Runnable {
    public final Object target;
    public final Object arg;
    public final int kind;

    public ListCommitCallback(Object target, int kind) {
        this(target, null, kind);
    }

    public ListCommitCallback(Object target, Object arg, int kind) {
        this.target = target;
        this.arg = arg;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 9: {
                TaskDispatcher dispatcher = (TaskDispatcher) target;
                PoiListFragment fragment = (PoiListFragment) dispatcher.target;
                if (!TravelUtils.isFragmentUnavailable(fragment)) {
                    fragment.pagerAdapter.submitList((List) arg, new TabSelectTask(dispatcher, 0));
                }
                return;
            }
            case 24: {
                BaseBrowsePoiActivity activity = (BaseBrowsePoiActivity) target;
                if (!activity.isFinishing()) {
                    // Any task type outside 0 to 14 loads the screen's POIs.
                    BackgroundExecutor.runOnIo(new TaskRunner(activity, 15));
                }
                return;
            }
            default: {
                BaseBrowsePoiActivity activity = (BaseBrowsePoiActivity) ((TaskRunner) target).target;
                if (activity.isFinishing() || activity.pager == null || activity.poiPagerAdapter == null) {
                    return;
                }
                int selectedId = UserPrefs.getInstance(activity.getApplicationContext()).getInt(0, activity.getSelectionKey());
                for (int i = 0; i < activity.poiPagerAdapter.getItemCount(); i++) {
                    if (((TripItem) activity.poiPagerAdapter.getItem(i)).id == selectedId) {
                        activity.pager.setCurrentItem(i, false);
                        return;
                    }
                }
            }
        }
    }
}
