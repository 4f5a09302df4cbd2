/*
 * A one-shot BaseTask tied to an ItineraryFragment. The worker step passes mode and tripId,
 * together with the id and shareId of the fragment's current itinerary state, to
 * Trip.updateCurrentPosition. The completion step then checks that the fragment is still usable.
 * If it is, it builds POI dialog arguments from this task's fields plus the fragment's
 * requestCount and template flag, and shows the dialog in the fragment's child fragment manager.
 */
package app.itinerary.callbacks;

import androidx.camera.core.impl.BaseTask;
import androidx.fragment.app.FragmentManager;

import com.velbevik.view.itinerary.ItineraryFragment;

import app.database.TravelDatabase;
import app.poi.ui.PoiDialogFragment;
import app.travel.util.TravelUtils;
import app.poi2.Trip;

/**
 * Holds the arguments for one itinerary refresh. doInBackground stores the current position in the database,
 * and onPostExecute opens the POI dialog for the chosen day.
 */
public final class ItineraryRefreshTask extends BaseTask {
    public final ItineraryFragment fragment;
    public final int mode;
    public final int tripId;
    public final int dayIndex;
    public final boolean showDialog;
    public final int filter;
    public final String tag;

    public ItineraryRefreshTask(ItineraryFragment fragment, int mode, int tripId, int dayIndex, boolean showDialog, int filter, String tag) {
        this.fragment = fragment;
        this.mode = mode;
        this.tripId = tripId;
        this.dayIndex = dayIndex;
        this.showDialog = showDialog;
        this.filter = filter;
        this.tag = tag;
    }

    @Override
    public final void onPostExecute(Object result) {
        // doInBackground always returns null, so this cast only ever sees null, and value is not
        // used.
        Void value = (Void) result;
        ItineraryFragment fragment = this.fragment;
        // A null fragment throws here, before the availability check.
        fragment.getClass();
        if (!TravelUtils.isFragmentUnavailable(fragment)) {
            // requestCount and isTemplate are read when the task finishes, not when it was
            // created, so changes made meanwhile are picked up.
            int requestCount = fragment.requestCount;
            boolean isTemplate = fragment.itineraryState.isTemplate;
            FragmentManager manager = fragment.getChildFragmentManager();

            // Only dayIndex, showDialog, filter, tag and tripId vary per task, and requestCount
            // and isTemplate vary per fragment; every other argument is a fixed literal passed as
            // given.
            PoiDialogFragment.showWithArguments(PoiDialogFragment.createArguments(
                    21000,
                    this.dayIndex,
                    -1, -1, -1, -1,
                    this.showDialog,
                    requestCount,
                    -500.0D, -500.0D,
                    this.filter,
                    this.tag,
                    null, null,
                    this.tripId,
                    -1, -1,
                    true, false, isTemplate
            ), manager);
        }
    }

    @Override
    public final Object doInBackground() {
        ItineraryFragment fragment = this.fragment;
        // id and shareId come from the fragment's itinerary state at the time the worker step
        // runs, not from the constructor arguments.
        Trip itineraryState = fragment.itineraryState;
        int id = itineraryState.id;
        int shareId = itineraryState.shareId;

        TravelDatabase db = TravelDatabase.getInstance(fragment.getContext());
        Trip.updateCurrentPosition(this.mode, this.tripId, id, shareId, db);
        return null;
    }
}
