/*
 * Reacts to LiveData updates for a trip fragment, and type picks one of two handlers. With type 0
 * the value is a BoundedQueue: when its count is 193 or 1934 its items go to the pager adapter's
 * list differ. In every case where the fragment is available, the favorite list is then reloaded
 * in the background with the saved search query and both search models are refreshed. Any other
 * type treats the value as ErrorCodes and, when code 85 is present, detaches the three loaders'
 * callbacks, rebuilds the tabs and dispatches event 1935 on the main model.
 */
package trip.observer;

import androidx.camera.core.impl.BaseTask;
import androidx.lifecycle.Observer;

import app.locate.MultiTask;

import app.queue.BoundedQueue;

import app.tasks.DispatchRunnable;

import app.travel.util.TravelUtils;

import app.locale.UserPrefs;

import app.executor2.BackgroundExecutor;

import app.trips.loader.TripListLoader;

import app.compat3.ErrorCodes;

import viewmodel.base.RefreshViewModel;

import app.trip.viewmodel.TripPeriodLiveData;



import com.velbevik.view.travel.trip.fragment.TripFragment;

/**
 * The type given at construction picks the branch for every value; any type other than 0 takes the
 * error-code branch.
 */
public final class TripFragmentObserver implements Observer {
    public final int type;
    public final TripFragment fragment;

    public TripFragmentObserver(TripFragment tripFragment, int type) {
        this.type = type;
        this.fragment = tripFragment;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object value) {
        TripFragment tripFragment;
        switch (this.type) {
            case 0:
                BoundedQueue boundedQueue = (BoundedQueue) value;
                tripFragment = this.fragment;
                tripFragment.getClass();
                // Nothing happens when the fragment is unavailable or the queue is null; the
                // reload below runs even when the count matches neither value.
                if (!TravelUtils.isFragmentUnavailable(tripFragment) && boundedQueue != null) {
                    int code = boundedQueue.count;
                    if (code == 193 || code == 1934) {
                        tripFragment.pagerAdapter.tripListDiffer.submitList(boundedQueue.items, new DispatchRunnable(tripFragment, boundedQueue, 20));
                    }
                    RefreshViewModel refreshViewModel = tripFragment.favoriteModel;
                    BaseTask userPrefsInstance = UserPrefs.getInstance(tripFragment.getContext());
                    String searchQuery = userPrefsInstance.q0("CURRENT_TRIP_SEARCH", "");
                    TripListLoader tripListLoader = (TripListLoader) refreshViewModel.getLiveData(false);
                    tripListLoader.getClass();
                    // The loader and the search query go to the image pool as a MultiTask instead
                    // of being run on the calling thread.
                    BackgroundExecutor.runOnImagePool(new MultiTask(tripListLoader, false, searchQuery, 7));
                    tripFragment.searchModel.refresh2();
                    tripFragment.searchResultModel.refresh2();
                }
                break;
            default:
                ErrorCodes errorCodes = (ErrorCodes) value;
                tripFragment = this.fragment;
                tripFragment.getClass();
                // All three loader callbacks are set to null before setUpTabs runs, and event 1935
                // is dispatched only after the tabs are rebuilt.
                if (!TravelUtils.isFragmentUnavailable(tripFragment) && ErrorCodes.hasCode(errorCodes, 85) && !TravelUtils.isFragmentUnavailable(tripFragment)) {
                    ((TripListLoader) tripFragment.favoriteModel.getLiveData(false)).callback = null;
                    ((TripPeriodLiveData) tripFragment.searchModel.getLiveData(false)).callback = null;
                    ((TripPeriodLiveData) tripFragment.searchResultModel.getLiveData(false)).callback = null;
                    tripFragment.setUpTabs();
                    tripFragment.mainModel.dispatchEvent(1935, null);
                }
                break;
        }
    }
}
