/*
 * Handles two callbacks for the suggested-itinerary screen. When a launched activity returns
 * RESULT_OK, it opens the itinerary screen and closes this one, and any other result code is
 * ignored. A swipe-to-refresh gesture is passed on to the activity's stopRefreshingIfOffline.
 */
package app.itinerary.suggested;

import com.velbevik.view.BaseInAppActivity;
import com.velbevik.view.itinerary.suggested.SuggestedItineraryActivity;

import app.guide.action.NavigationHelper;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public final class SuggestedItineraryResultHandler implements androidx.activity.result.ActivityResultCallback, SwipeRefreshLayout.OnRefreshListener {
    public final SuggestedItineraryActivity activity;

    public SuggestedItineraryResultHandler(SuggestedItineraryActivity suggestedItineraryActivity) {
        this.activity = suggestedItineraryActivity;
    }

    @Override
    public void onActivityResult(Object obj) {
        androidx.activity.result.ActivityResult activityResult = (androidx.activity.result.ActivityResult) obj;
        int i = SuggestedItineraryActivity.SUGGESTED_REQUEST;
        BaseInAppActivity baseInAppActivity = this.activity;
        baseInAppActivity.getClass();
        // -1 is Activity.RESULT_OK. A cancel (0) or any other code leaves this screen open.
        if (activityResult.getResultCode() == -1) {
            NavigationHelper.openItinerary(baseInAppActivity, true);
            // Finishing after the launch drops this screen, so going back from the itinerary does
            // not return to it.
            baseInAppActivity.finish();
        }
    }

    @Override
    public void onRefresh() {
        int i = SuggestedItineraryActivity.SUGGESTED_REQUEST;
        this.activity.stopRefreshingIfOffline();
    }
}
