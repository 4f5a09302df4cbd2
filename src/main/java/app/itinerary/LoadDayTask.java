/*
 * Runs a visit-sequence update off the main thread and then opens the visit detail dialog on
 * ItineraryDayFragment, which it reaches through the ItineraryActions that scheduled it.
 */
package app.itinerary;

import android.content.Context;

import androidx.camera.core.impl.BaseTask;

import app.database.TravelDatabase;
import app.travel.util.TravelUtils;
import app.poi2.Trip;

/**
 * Carries the arguments for one load. doInBackground writes the visit sequence for the fragment's current
 * visit. onPostExecute then opens more info on the fragment.
 */
public final class LoadDayTask extends BaseTask {
    public final ItineraryActions actions;
    public final boolean isRefresh;
    public final int sortOrder;
    public final int startIndex;
    public final int endIndex;
    public final int flags;
    public final int tripId;
    public final String title;

    public LoadDayTask(ItineraryActions actions, int tripId, int sortOrder, int startIndex, int endIndex, int flags, boolean isRefresh, String title) {
        this.actions = actions;
        this.tripId = tripId;
        this.sortOrder = sortOrder;
        this.startIndex = startIndex;
        this.endIndex = endIndex;
        this.flags = flags;
        this.isRefresh = isRefresh;
        this.title = title;
    }

    @Override
    public final void onPostExecute(Object o) {
        // The stored values map onto onMoreInfo as startIndex to visitId, endIndex to poiId, flags
        // to currentSortOrder, isRefresh to isTemplate, title to position and sortOrder to
        // placeholderCount.
        ItineraryDayFragment fragment = (ItineraryDayFragment) actions.fragment;
        fragment.getClass();
        // Skipped if the fragment became unavailable while the task ran, so no dialog opens on it.
        if (TravelUtils.isFragmentUnavailable(fragment)) {
            return;
        }
        ((ItineraryDayFragment) actions.fragment).onMoreInfo(this.startIndex, this.endIndex, this.flags, this.isRefresh, this.title, this.sortOrder);
    }

    @Override
    public final Object doInBackground() {
        ItineraryDayFragment fragment = (ItineraryDayFragment) actions.fragment;
        Trip trip = fragment.visit;
        // The trip id and share id come from the fragment's visit, while tripId and sortOrder come
        // from the caller.
        int id = trip.id;
        int shareId = trip.shareId;
        Context applicationContext = fragment.getContext();
        TravelDatabase db = TravelDatabase.getInstance(applicationContext);
        Trip.updateVisitSequence(this.tripId, this.sortOrder, id, shareId, db);
        return null;
    }
}
