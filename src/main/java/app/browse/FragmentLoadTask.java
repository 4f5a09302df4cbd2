package app.browse;

import android.content.Context;

import androidx.camera.core.impl.BaseTask;
import androidx.fragment.app.FragmentActivity;

import com.alivetravel.app.R;
import com.velbevik.view.component.AddRemoveButtonTextView;

import app.guide.action.NavigationHelper;
import app.poi2.Trip;
import app.travel.util.TravelUtils;
import app.trip.support.TripHelper;

/**
 * Evaluates a POI's {@link PoiStatus} in the background and applies it when done.
 *
 * <p><b>Main-thread callback actions:</b>
 * <ul>
 *   <li>{@link PoiStatus#closedToday} → asks the user through {@link TripHelper#showLoadingDialog}
 *       whether to add the POI anyway.</li>
 *   <li>{@link PoiStatus#redirect} → hands the activity to {@link NavigationHelper#scheduleTask}.</li>
 *   <li>Otherwise → sets {@code toggleButton} to {@link PoiStatus#checked}.
 *       If {@link PoiStatus#refreshNeeded} is {@code true}, saves the scroll position to
 *       {@link BaseTask} and calls {@link DravoLiaBaseFragment#refreshAdapter()}.</li>
 * </ul>
 */
public final class FragmentLoadTask extends BaseTask {
    /**
     * All inputs are fixed at construction; doInBackground reads the fragment's trip only when it runs.
     */
    public final AddRemoveButtonTextView toggleButton;
    public final Context context;
    public final DravoLiaBaseFragment fragment;
    public final boolean fitToBounds;
    public final int height;
    public final int width;

    public FragmentLoadTask(DravoLiaBaseFragment fragment, int width, int height, boolean fitToBounds, Context context, AddRemoveButtonTextView toggleButton) {
        this.fragment = fragment;
        this.width = width;
        this.height = height;
        this.fitToBounds = fitToBounds;
        this.context = context;
        this.toggleButton = toggleButton;
    }

    @Override
    public final void onPostExecute(Object obj) {
        PoiStatus poiStatus = (PoiStatus) obj;
        DravoLiaBaseFragment fragment = this.fragment;
        // A null status or an unavailable fragment ends the callback with no UI change.
        if (TravelUtils.isFragmentUnavailable(fragment) || poiStatus == null) {
            return;
        }
        // The order matters: closedToday wins over redirect, and the toggle is updated only when
        // neither is set.
        boolean actionNeeded = poiStatus.closedToday;
        if (actionNeeded) {
            int i = this.width;
            // The width field goes to the dialog as a decimal string, e.g. 120 becomes "120", and
            // the closed message is passed both as resource id and as resolved text.
            TripHelper.showLoadingDialog(R.string.This_point_of_interest_seems_to_be_closed_for_this_day_and_this_period___Add_it_anyway__, fragment.getString(R.string.Cancel), fragment.getString(R.string.Add_to_the_trip), fragment.getString(R.string.This_point_of_interest_seems_to_be_closed_for_this_day_and_this_period___Add_it_anyway__), String.valueOf(i), fragment);
            return;
        }
        boolean refreshNeeded = poiStatus.redirect;
        if (refreshNeeded) {
            FragmentActivity activity = fragment.getActivity();
            NavigationHelper.scheduleTask(activity);
        } else {
            boolean refreshNeeded2 = poiStatus.checked;
            AddRemoveButtonTextView toggleButton = this.toggleButton;
            toggleButton.setChecked(refreshNeeded2);
            toggleButton.invalidate();
            // The first visible row is saved under the selection key before refreshAdapter, so the
            // position is recorded before the list is rebuilt. The key may be empty when the
            // subclass has no subject.
            if (poiStatus.refreshNeeded) {
                BaseTask userPrefs = fragment.preferences;
                String str4 = fragment.getSelectionKey();
                int firstVisiblePosition = fragment.listView.getFirstVisiblePosition();
                userPrefs.putInt(firstVisiblePosition, str4);
                fragment.refreshAdapter();
            }
        }
    }

    @Override
    public final Object doInBackground() {
        DravoLiaBaseFragment fragment = this.fragment;
        // mapHelper is null until the first trip arrives in FragmentDataObserver, and is passed on
        // as is.
        Trip trip = fragment.mapHelper;
        return com.bumptech.glide.d_2.b(this.width, this.height, trip, this.fitToBounds, this.context);
    }
}
