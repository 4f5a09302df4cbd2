/*
 * Connects ItineraryFragment to the floating action menu and to an activity result: FAB actions
 * forward the view id to handleFabClick, and results refresh tripDataLoader.
 */
package app.itinerary.callbacks;

import android.view.View;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.velbevik.view.itinerary.ItineraryFragment;

import app.travel.util.TravelUtils;

import ui.FabActionListener;

public final class ItineraryListener implements FabActionListener, ActivityResultCallback {
    public final ItineraryFragment fragment;

    public ItineraryListener(ItineraryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAction(View view) {
        this.fragment.handleFabClick(view.getId());
    }

    @Override
    public void onActivityResult(Object result) {
        ActivityResult activityResult = (ActivityResult) result;
        // -1 is Activity.RESULT_OK; any other result code, a missing loader or an unavailable
        // fragment skips the refresh.
        if (activityResult.getResultCode() == -1 && this.fragment.tripDataLoader != null && !TravelUtils.isFragmentUnavailable(this.fragment)) {
            this.fragment.tripDataLoader.refresh2();
        }
    }
}
