/*
 * Handles three LiveData streams for ItineraryDayFragment in one Observer, with kind choosing the
 * branch. Kind 0 stores a busy flag and queries the day list again. Kind 1 shows a new day list
 * and may publish its selected index to mapController. Kind 2 replaces the fragment's trip and
 * then either queries the day list again or republishes the selection. Every branch returns early
 * when TravelUtils.isFragmentUnavailable reports the fragment unavailable.
 */
package app.itinerary;

import androidx.lifecycle.Observer;

import viewmodel.base.LazyDataViewModel;
import app.executor2.BackgroundExecutor;
import app.guide.QueryTask;
import app.live.GatedMutableLiveData;
import app.travel.util.TravelUtils;
import app.poi2.Trip;
import viewmodel.AppViewModel;
import viewmodel.DayListHolder;

public final class ItineraryObserver implements Observer {
    public final int kind;
    public final ItineraryDayFragment fragment;

    public ItineraryObserver(ItineraryDayFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(Object value) {
        switch (this.kind) {
            case 0:
                Boolean bool = (Boolean) value;
                ItineraryDayFragment fragment = this.fragment;
                fragment.getClass();
                if (TravelUtils.isFragmentUnavailable(fragment)) {
                    return;
                }
                // The flag is stored before the query so the new value goes into QueryTask; a null
                // tripPresenter, as after onDestroy, stops the branch here.
                fragment.busy = bool.booleanValue();
                LazyDataViewModel lazyDataViewModel = fragment.tripPresenter;
                if (lazyDataViewModel == null) {
                    return;
                }
                int day = fragment.dayNumber;
                Trip trip = fragment.visit;
                boolean busy = fragment.busy;
                final AppViewModel appViewModel = (AppViewModel) lazyDataViewModel.getLiveData(false);
                appViewModel.getClass();
                BackgroundExecutor.runOnImagePool(new QueryTask(appViewModel, day, trip, busy, 1));
                return;
            case 1:
                DayListHolder dayListHolder = (DayListHolder) value;
                ItineraryDayFragment fragment2 = this.fragment;
                fragment2.getClass();
                // recyclerView is nulled in onDestroy, so this check keeps a late list from
                // reaching the released adapter.
                if (TravelUtils.isFragmentUnavailable(fragment2) || fragment2.recyclerView == null) {
                    return;
                }
                int selectedIndex = dayListHolder.selectedIndex;
                fragment2.selectedPosition = selectedIndex;
                // The selection is published only when this fragment shows the trip's current day.
                if (fragment2.visit != null && fragment2.visit.currentDayNumber == fragment2.dayNumber) {
                    ((GatedMutableLiveData) fragment2.mapController.getLiveData(false)).publish(Integer.valueOf(selectedIndex));
                }
                fragment2.adapter.submitList(dayListHolder.items, null);
                return;
            default:
                Trip trip2 = (Trip) value;
                ItineraryDayFragment fragment3 = this.fragment;
                fragment3.getClass();
                // An update for a trip that isSameTemplate rejects is ignored, and visit stays
                // unchanged.
                if (TravelUtils.isFragmentUnavailable(fragment3) || !Trip.isSameTemplate(fragment3.visit, trip2)) {
                    return;
                }
                boolean isUpdatedDifferent = Trip.isUpdatedDifferent(fragment3.visit, trip2);
                Trip trip3 = fragment3.visit;
                // Compared against the old visit before it is replaced below. This is true only
                // when both trips exist, updatedAt differs, isTemplate matches and the current day
                // differs; for example, old updatedAt 5 on day 2 against new updatedAt 6 on day 3
                // gives true.
                boolean isDayChanged = (trip3 == null || trip2 == null || trip3.updatedAt == trip2.updatedAt || trip3.isTemplate != trip2.isTemplate || trip3.currentDayNumber == trip2.currentDayNumber) ? false : true;
                fragment3.visit = trip2;
                if (isUpdatedDifferent || isDayChanged) {
                    LazyDataViewModel lazyDataViewModel2 = fragment3.tripPresenter;
                    int day2 = fragment3.dayNumber;
                    boolean busy2 = fragment3.busy;
                    final AppViewModel component2 = (AppViewModel) lazyDataViewModel2.getLiveData(false);
                    component2.getClass();
                    BackgroundExecutor.runOnImagePool(new QueryTask(component2, day2, trip2, busy2, 1));
                    return;
                }
                // When neither check fires, the stored selection is republished only if the new
                // trip's current day is this fragment's day.
                if (trip2.currentDayNumber == fragment3.dayNumber) {
                    ((GatedMutableLiveData) fragment3.mapController.getLiveData(false)).publish(Integer.valueOf(fragment3.selectedPosition));
                    return;
                }
                return;
        }
    }
}
