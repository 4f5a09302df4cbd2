/*
 * Removes one visit from the trip in the database off the main thread, then queries
 * ItineraryDayFragment's day list again so the removal shows.
 * ItineraryDayFragment.onNegativeBtnClick creates it with the id and day parsed from the
 * confirmation message.
 */
package app.itinerary;

import android.content.Context;

import androidx.camera.core.impl.BaseTask;

import com.alivetravel.app.R;

import viewmodel.base.LazyDataViewModel;
import app.database.TravelDatabase;
import app.executor2.BackgroundExecutor;
import app.guide.QueryTask;
import toast.ToastUtils;
import app.travel.util.TravelUtils;
import app.poi2.Trip;
import viewmodel.AppViewModel;

/**
 * doInBackground passes the visit id, the trip id and both day numbers to h0 with the database. onPostExecute receives
 * the Boolean result, may toast, and queries the day list again.
 */
public final class RemoveVisitTask extends BaseTask {
    public final ItineraryDayFragment fragment;
    public final int visitId;
    public final int dayNumber;
    /**
     * When true, a toast confirms the removal, but only if the database call returned true;
     * onNegativeBtnClick passes true.
     */
    public final boolean notify;

    public RemoveVisitTask(ItineraryDayFragment fragment, int visitId, int dayNumber, boolean notify) {
        this.fragment = fragment;
        this.visitId = visitId;
        this.dayNumber = dayNumber;
        this.notify = notify;
    }

    @Override
    public final void onPostExecute(Object o) {
        Boolean data = (Boolean) o;
        ItineraryDayFragment fragment = this.fragment;
        fragment.getClass();
        if (TravelUtils.isFragmentUnavailable(fragment)) {
            return;
        }
        if (this.notify && data.booleanValue()) {
            ToastUtils.showToastRes(R.string.Removed_from_your_itinerary, fragment.getActivity(), 0);
        }
        // The list is queried again even when the removal returned false, but not when onDestroy
        // has cleared tripPresenter.
        LazyDataViewModel lazyDataViewModel = fragment.tripPresenter;
        if (lazyDataViewModel == null) {
            return;
        }
        int day = fragment.dayNumber;
        Trip trip = fragment.visit;
        boolean busy = fragment.busy;
        final AppViewModel component2 = (AppViewModel) lazyDataViewModel.getLiveData(false);
        component2.getClass();
        BackgroundExecutor.runOnImagePool(new QueryTask(component2, day, trip, busy, 1));
    }

    @Override
    public final Object doInBackground() {
        ItineraryDayFragment fragment = this.fragment;
        Trip trip = fragment.visit;
        int id = trip.id;
        // this.dayNumber is the day parsed from the message, while currentDay is the trip's own
        // current day; both are passed to removeVisit.
        int currentDay = trip.currentDayNumber;
        Context applicationContext = fragment.getContext();
        TravelDatabase db = TravelDatabase.getInstance(applicationContext);
        return com.bumptech.glide.e_2.removeVisit(this.visitId, id, this.dayNumber, currentDay, db);
    }
}
