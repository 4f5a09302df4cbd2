/*
 * Handles the LiveData streams of ItineraryFragment in one class, where mode fixes both the
 * expected value type and the handler. The loading stream swaps the top banners, puts the
 * FabController into editing and re-queries navigation data. Trip updates replace itineraryState,
 * seed the day pager on the first change and dispatch notice state, while period lists feed the
 * tab and page differs. Filter updates move the main FAB with ConstraintSet, and item states
 * either refresh tripDataLoader or queue an ItineraryDeferredAction; the loading and sync handlers
 * both end in applyTripData.
 */
package app.itinerary.callbacks;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.lifecycle.Observer;

import com.alivetravel.app.R;
import com.velbevik.view.itinerary.ItineraryFragment;

import app.tasks.DispatchRunnable;
import app.poi2.Trip;
import app.route.ActionRunnable;
import app.dispatch.CallbackDispatcher;
import app.locate.MultiTask;
import app.state2.StateViewModel;
import app.state2.SyncState;
import app.state.ItemState;
import app.viewmodel6.AppViewModel;
import app.search4.SearchFilter;
import app.executor.FabController;
import app.calendar.dates.DateAdapter;
import app.adapters.DayPagerAdapter;
import app.executor2.BackgroundExecutor;
import app.travel.util.TravelUtils;
import viewmodel.base.LazyDataViewModel;

import java.util.ArrayList;

public final class ItineraryFragmentObserver implements Observer {
    public final int mode;
    public final ItineraryFragment fragment;

    public ItineraryFragmentObserver(ItineraryFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(Object value) {
        // Modes 0 to 6 expect Integer, Boolean, SyncState, tab periods, page periods, SearchFilter
        // and Trip; any higher mode is taken as ItemState, so a mismatched value throws
        // ClassCastException.
        switch (this.mode) {
            case 0:
                invoke((Integer) value);
                break;
            case 1:
                invoke(((Boolean) value).booleanValue());
                break;
            case 2:
                invoke((SyncState) value);
                break;
            case 3:
                updateTabs((ArrayList) value);
                break;
            case 4:
                updatePages((ArrayList) value);
                break;
            case 5:
                invoke((SearchFilter) value);
                break;
            case 6:
                invoke((Trip) value);
                break;
            default:
                invoke((ItemState) value);
                break;
        }
    }

    private void invoke(Integer requestCount) {
        this.fragment.requestCount = requestCount;
    }

    private void invoke(boolean loading) {
        ItineraryFragment fragment = this.fragment;
        fragment.loading = loading;
        if (loading) {
            fragment.topBanner.setVisibility(View.GONE);
            fragment.topBannerEdit.setVisibility(View.VISIBLE);
            FabController fabController = fragment.fabController;
            // Switching into editing happens once; a repeated true leaves the controller as it is.
            if (!fabController.editing) {
                fabController.editing = true;
                SearchFilter selectedFilter = (SearchFilter) fabController.selectedFilter;
                // A filter whose poiId2 is -88 is passed on without being marked active.
                if (selectedFilter != null && selectedFilter.poiId2 != -88) {
                    selectedFilter.active2 = true;
                }
                fabController.toggle(selectedFilter, true);
            }
        } else {
            fragment.topBanner.setVisibility(View.VISIBLE);
            fragment.topBannerEdit.setVisibility(View.GONE);
            LazyDataViewModel navigationViewModel = fragment.navigationViewModel;
            Trip itineraryState = fragment.itineraryState;
            AppViewModel appViewModel = (AppViewModel) navigationViewModel.getLiveData(false);
            // Leaving the loading state re-runs MultiTask mode 4 with loading false for the
            // current trip.
            BackgroundExecutor.execute(new MultiTask(appViewModel, itineraryState, false, 4));
        }
        // Both branches reapply the latest trip notice state so the screen matches the new flag.
        fragment.applyTripData((SyncState) ((StateViewModel) fragment.tripNoticeViewModel.getLiveData(false)).getValue());
    }

    private void invoke(SyncState state) {
        this.fragment.applyTripData(state);
    }

    private void updateTabs(ArrayList periods) {
        ItineraryFragment fragment = this.fragment;
        if (!TravelUtils.isFragmentUnavailable(fragment) && fragment.itineraryState != null) {
            // Tabs show only with two or more periods; a single period hides them.
            fragment.tabsRecyclerView.setVisibility(periods.size() <= 1 ? View.GONE : View.VISIBLE);
            // The pager's current item is captured now; once the differ applies the list,
            // ActionRunnable mode 6 runs ItineraryRunnable mode 0, which scrolls the tabs back to
            // it.
            int currentItem = fragment.viewPager.getCurrentItem();
            DateAdapter dateAdapter = fragment.tabsAdapter;
            boolean isTemplate = fragment.itineraryState.isTemplate;
            ItineraryRunnable scrollRunnable = new ItineraryRunnable(currentItem, 0, fragment);
            // Set before submitting so rows bound from the new list use the template layout flag.
            dateAdapter.useTemplateLayout = isTemplate;
            ActionRunnable task = new ActionRunnable(dateAdapter, currentItem, scrollRunnable, 6);
            dateAdapter.differ.submitList(periods, task);
        }
    }

    private void updatePages(ArrayList periods) {
        ItineraryFragment fragment = this.fragment;
        // The page listener is detached while the new pages are applied; DispatchRunnable mode 11
        // is handed to submitList as its completion callback.
        fragment.viewPager.unregisterOnPageChangeCallback(fragment.placeListener);
        DayPagerAdapter pagerAdapter = fragment.pagerAdapter;
        DispatchRunnable dispatchRunnable = new DispatchRunnable(fragment, periods, 11);
        pagerAdapter.differ.submitList(periods, dispatchRunnable);
    }

    private void invoke(SearchFilter filter) {
        // The FAB is anchored to the accommodation layout only for a non-null filter whose poiId2
        // is not -88.
        boolean isVisible = filter != null && filter.poiId2 != -88;
        ItineraryFragment fragment = this.fragment;
        if (isVisible) {
            ConstraintLayout rootView = (ConstraintLayout) fragment.getView();
            ConstraintSet constraintSet = new ConstraintSet();
            constraintSet.clone(rootView);
            // ConstraintSet sides 3, 4 and 7 are TOP, BOTTOM and END, and 0 is the parent: the
            // FAB's top and bottom both align to the top of the accommodation layout, and its end
            // to the parent end with the default margin.
            constraintSet.connect(R.id.mainFABLL, 4, R.id.visitAccommodationParentLayout, 3, 0);
            constraintSet.connect(R.id.mainFABLL, 7, 0, 7, (int) fragment.getResources().getDimension(R.dimen.md_default_margin));
            constraintSet.connect(R.id.mainFABLL, 3, R.id.visitAccommodationParentLayout, 3, 0);
            constraintSet.applyTo(rootView);
        } else {
            ConstraintLayout rootView = (ConstraintLayout) fragment.getView();
            ConstraintSet constraintSet = new ConstraintSet();
            constraintSet.clone(rootView);
            // Both vertical links are cleared first so the earlier anchor to the accommodation
            // layout does not remain; the bottom then sits a margin above the pager's bottom.
            constraintSet.clear(R.id.mainFABLL, 4);
            constraintSet.clear(R.id.mainFABLL, 3);
            constraintSet.connect(R.id.mainFABLL, 4, R.id.viewpager, 4, (int) fragment.getResources().getDimension(R.dimen.md_default_margin));
            constraintSet.connect(R.id.mainFABLL, 7, 0, 7, (int) fragment.getResources().getDimension(R.dimen.md_default_margin));
            constraintSet.applyTo(rootView);
        }
        // Unlike the loading path, which passes true, filter changes toggle the FAB with false.
        fragment.fabController.toggle(filter, false);
    }

    private void invoke(Trip trip) {
        ItineraryFragment fragment = this.fragment;
        // Updates are dropped for null trips, a detached fragment or missing view, and trips that
        // Trip.isSameTemplate rejects against the current state.
        if (trip != null && !TravelUtils.isFragmentUnavailable(fragment) && Trip.isSameTemplate(fragment.itineraryState, trip) && fragment.getView() != null) {
            View headerView = fragment.topBanner;
            if (headerView != null) {
                headerView.setVisibility(trip.showHeader ? View.VISIBLE : View.GONE);
            }
            // Compared before itineraryState is overwritten, since the comparison needs the old
            // trip.
            boolean hasChanged = Trip.hasChanged(fragment.itineraryState, trip);
            fragment.itineraryState = trip;
            if (hasChanged) {
                // The first changed trip seeds the pager with a single day. Later changes go
                // through dialogViewModel instead.
                if (fragment.pendingFirstLoad) {
                    fragment.pendingFirstLoad = false;
                    ArrayList dayNumbers = new ArrayList();
                    // The day number is clamped to at least 1: currentDayNumber 0 gives day 1,
                    // while 3 stays 3.
                    dayNumbers.add(Integer.valueOf(Math.max(1, trip.currentDayNumber)));
                    DayPagerAdapter pagerAdapter = fragment.pagerAdapter;
                    DispatchRunnable dispatchRunnable = new DispatchRunnable(fragment, trip, 12);
                    pagerAdapter.differ.submitList(dayNumbers, dispatchRunnable);
                } else {
                    fragment.dialogViewModel.load(trip);
                }
                StateViewModel stateViewModel = (StateViewModel) fragment.tripNoticeViewModel.getLiveData(false);
                // Notice state is recomputed in the background only when the trip changed.
                BackgroundExecutor.execute(new CallbackDispatcher(stateViewModel, trip, stateViewModel.application, 7));
            }
            LazyDataViewModel navigationViewModel = fragment.navigationViewModel;
            boolean loading = fragment.loading;
            AppViewModel appViewModel = (AppViewModel) navigationViewModel.getLiveData(false);
            // Navigation data is re-queried for every accepted trip, using the current loading
            // flag.
            BackgroundExecutor.execute(new MultiTask(appViewModel, trip, loading, 4));
        }
    }

    private void invoke(ItemState itemState) {
        ItineraryFragment fragment = this.fragment;
        if (itemState != null) {
            // A null state is ignored; selected or pinned items refresh at once, others first
            // record a nearby visit for their type through ItineraryDeferredAction mode 3, whose
            // post step then refreshes.
            if (itemState.selected || itemState.pinned) {
                fragment.tripDataLoader.refresh2();
            } else {
                BackgroundExecutor.runOnIo(new ItineraryDeferredAction(fragment, itemState.type, 3));
            }
        }
    }
}
