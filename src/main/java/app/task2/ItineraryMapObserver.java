/*
 * Passes LiveData values into an ItineraryMapActivity, with the branch fixed by the kind given at
 * construction. Kind 0 takes an ErrorCodes value and may swap the map fragment, kind 1 takes a
 * Trip and refreshes the bottom sheet, and kind 2 takes a SyncState and queues a task. Kind 3
 * takes a selected index and resolves a POI page, and any other kind takes a list for the pager
 * adapter. Every branch reads or writes fields of the one activity, so those fields must be set
 * before values of that kind arrive.
 */
package app.task2;

import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Observer;

import app.bridge.MultiTypeDelegate;
import app.detail.AppDetailViewModel;
import app.executor2.BackgroundExecutor;
import app.guide.TypedTask;
import app.itinerary.map.PoiPagerAdapter;
import app.locale.MapDataTask;
import app.map6.BaseMapFragment;
import app.poi2.Trip;
import app.sync.model.SyncState;
import app.util5.AppUtils;

import com.alivetravel.app.R;
import com.velbevik.view.itinerary.map.ItineraryMapActivity;

import map.SkMapFragmentFactory;

import app.compat3.ErrorCodes;

import java.util.ArrayList;
import java.util.List;

// Observer for ItineraryMapActivity; what it does with the value depends on kind.
public final class ItineraryMapObserver implements Observer {
    /**
     * Chosen once per instance, so each observer handles one value type; a value of a different
     * type fails the cast at the top of its branch.
     */
    public final int kind;
    public final ItineraryMapActivity activity;

    public ItineraryMapObserver(ItineraryMapActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onChanged(Object value) {
        ItineraryMapActivity activity = this.activity;
        switch (kind) {
            case 0:
                ErrorCodes errorCodes = (ErrorCodes) value;
                int defaultFlag = ItineraryMapActivity.DEFAULT_FLAG;
                // On code 900, replace the current map fragment with a new one.
                if (!activity.isFinishing() && ErrorCodes.hasCode(errorCodes, 900)) {
                    try {
                        // Acts only when the fragment under this tag is a BaseMapFragment; if no
                        // fragment has the tag, instanceof is false and nothing is replaced.
                        if (activity.getSupportFragmentManager().findFragmentByTag("CURRENT_FRAGMENT_MAP") instanceof BaseMapFragment) {
                            SkMapFragmentFactory fragment = new SkMapFragmentFactory();
                            FragmentManager supportFragmentManager = activity.getSupportFragmentManager();
                            supportFragmentManager.getClass();
                            androidx.fragment.app.FragmentTransaction transaction = supportFragmentManager.beginTransaction();
                            // The new fragment is added under the same tag, so the next code-900
                            // event finds and replaces it again.
                            transaction.replace(R.id.map_fragment_container, fragment, "CURRENT_FRAGMENT_MAP");
                            // commit throws IllegalStateException once the activity has saved its
                            // state; the catch below absorbs that, and the old fragment stays in
                            // place.
                            transaction.commit();
                        }
                    } catch (Exception exception) {
                        // Ignore the exception with an empty handler
                    }
                }
                break;
            case 1:
                Trip trip = (Trip) value;
                // Only updates for a trip that passes isSameTemplate against the one already shown
                // in bottomSheet.
                if (!activity.isFinishing() && Trip.isSameTemplate(activity.bottomSheet, trip)) {
                    // Computed before bottomSheet is overwritten, because the comparison needs the
                    // old trip.
                    boolean changed = Trip.isUpdatedDifferent(activity.bottomSheet, trip);
                    activity.bottomSheet = trip;
                    if (changed) {
                        AppDetailViewModel viewModel = (AppDetailViewModel) activity.selectionModel.getLiveData(false);
                        viewModel.getClass();
                        // Work runs only when isUpdatedDifferent reported a change; an equal trip
                        // still replaces bottomSheet but starts no task.
                        BackgroundExecutor.runOnImagePool(new MapDataTask(viewModel, trip, 19));
                    }
                }
                break;
            case 2:
                SyncState syncState = (SyncState) value;
                if (syncState != null) {
                    if (activity.bottomSheet != null && !activity.isFinishing()) {
                        // The previous pendingTask goes in with the new task and the returned
                        // handle is stored, so the next sync update can pass it back in.
                        activity.pendingTask = BackgroundExecutor.replacePrefetch(new MultiTask(syncState.status, 0, activity), activity.pendingTask);
                    }
                } else {
                    defaultFlag = ItineraryMapActivity.DEFAULT_FLAG;
                    activity.getClass();
                }
                break;
            case 3:
                Integer boxed = (Integer) value;
                // No pager yet means the selection is dropped without notifying the listener.
                if (activity.pager != null) {
                    int selected = boxed;
                    List pois = ((PoiPagerAdapter) activity.pager.getAdapter()).asyncDiffer.getCurrentList();
                    MultiTypeDelegate listener = activity.mapListener;
                    // Index 0 or below, or an empty list, clears the selection with
                    // selectPage(-1); for example selected 0 never starts a task.
                    if (selected >= 1 && !AppUtils.isEmptyList(pois)) {
                        BackgroundExecutor.runOnIo(new TypedTask(pois, selected, listener, 7));
                    } else {
                        listener.selectPage(-1);
                    }
                }
                break;
            default:
                ArrayList list = (ArrayList) value;
                // Detached first so page callbacks caused by replacing the list do not reach
                // pageChangeListener while the new list is applied.
                activity.pager.unregisterOnPageChangeCallback(activity.pageChangeListener);
                activity.pagerAdapter.submitList(list, new androidx.activity.DeferredStep(activity, 11));
                break;
        }
    }
}
