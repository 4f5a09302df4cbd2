/*
 * Refreshes a trip's tag selection in the database and then, if the guide fragment is still
 * usable, opens the POI dialog for the stored POI in that fragment's child fragment manager. The
 * constructor only stores values. doInBackground returns null, so onPostExecute builds the dialog
 * from the fields alone.
 */
package app.travel.util;

import androidx.camera.core.impl.BaseTask;
import androidx.fragment.app.FragmentManager;

import app.database.TravelDatabase;
import app.poi.ui.PoiDialogFragment;
import app.trip.support.TripHelper;

import com.velbevik.view.guide.GuideActivityFragment;

public final class GuideDownloadTask extends BaseTask {
    public final GuideActivityFragment guideFragment;
    public final int poiId, category;
    public final boolean showOnMap;
    public final String title;
    public final int voyageId;

    public GuideDownloadTask(final int voyageId, final GuideActivityFragment guideFragment,
                             final int poiId, final boolean showOnMap, final int category, final String title) {
        this.voyageId = voyageId;
        this.guideFragment = guideFragment;
        this.poiId = poiId;
        this.showOnMap = showOnMap;
        this.category = category;
        this.title = title;
    }

    @Override
    public final Object doInBackground() {
        final Boolean update = true;
        final TravelDatabase db = TravelDatabase.getInstance(guideFragment.getContext());
        // Every argument except voyageId is fixed, with update always true; the database write is
        // the whole of the background work.
        TripHelper.updateTagSelection(voyageId, false, -1, update, db);
        return null;
    }

    @Override
    public final void onPostExecute(final Object result) {
        // When TravelUtils reports the fragment unavailable, no dialog is shown, but the tag
        // update already made stays in place.
        if (!TravelUtils.isFragmentUnavailable(guideFragment)) {
            final FragmentManager fragmentManager = guideFragment.getChildFragmentManager();
            PoiDialogFragment.showWithArguments(PoiDialogFragment.createArguments(1000, poiId, -1, -1,
                    -1, -1, showOnMap, category, -500.0, -500.0,
                    voyageId, title, null, null, -1, -1,
                    -1, true, false, false), fragmentManager);
        }
    }

}
