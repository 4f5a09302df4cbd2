/*
 * One click handler for NearAccommodationListFragment, told apart by mode. Mode 0 opens the map
 * activity for the fragment's activity; any other mode runs the fragment's background task and
 * then opens the itinerary, the same steps the fragment takes on a back press.
 */
package app.nearby2;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import app.browse.FragmentBackgroundTask;
import app.executor2.BackgroundExecutor;
import app.guide.action.NavigationHelper;
import app.travel.util.TravelUtils;

import com.velbevik.view.browse.map.nearaccommodation.DravoLiaMapNearMyAccommodationActivity;

public final class NearbyClickListener implements View.OnClickListener {

    public final int mode;
    public final NearAccommodationListFragment fragment;

    public NearbyClickListener(NearAccommodationListFragment fragment2, int mode2) {
        this.mode = mode2;
        this.fragment = fragment2;
    }

    @Override
    public final void onClick(View view) {
        NearAccommodationListFragment fragment = this.fragment;
        switch (mode) {
            case 0:
                FragmentActivity activity = fragment.getActivity();
                int startWithIntro = DravoLiaMapNearMyAccommodationActivity.DEFAULT_REQUEST_CODE;
                // When TravelUtils reports the activity unavailable, the click does nothing.
                if (!TravelUtils.isActivityUnavailable(activity)) {
                    NavigationHelper.startActivityOfClass(activity, DravoLiaMapNearMyAccommodationActivity.class, true);
                    return;
                }
                return;
            // Any mode other than 0 lands here, not only 1, so a new mode needs its own case.
            default:
                BackgroundExecutor.runBackgroundTask(new FragmentBackgroundTask(fragment, 0));
                NavigationHelper.openItinerary(fragment.getActivity(), true);
                return;
        }
    }
}
