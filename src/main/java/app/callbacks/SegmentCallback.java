package app.callbacks;

import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.velbevik.view.travel.destination.TripEntryActivity;

import app.locale.UserPrefs;
import app.style.CalendarStyleAttrs;
import app.trip.TripQueries;
import app.viewmodel12.PendingSegments;

/**
 * Runs once a list of trip segments has been committed to the adapter. Kind 4: when restore is
 * set, the trip screen gets back the motion progress and first visible row it saved on pause.
 */
public final class SegmentCallback implements Runnable {
    public final TripEntryActivity activity;
    public final PendingSegments segments;
    public final boolean restore;
    public final int kind;

    public SegmentCallback(TripEntryActivity activity, PendingSegments segments, boolean restore, int kind) {
        this.activity = activity;
        this.segments = segments;
        this.restore = restore;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind != 4 || !restore || activity.isFinishing()) {
            return;
        }
        UserPrefs prefs = UserPrefs.getInstance(activity);
        int position = prefs.getInt(0, "KY_KEY_SCROLL_STATE_TRAVEL_2_1");
        float progress = prefs.getFloat("KY_KEY_SCROLL_STATE_TRAVEL_2_0", 0.0f);
        // Both the saved row and the motion progress must be positive, otherwise nothing is restored.
        if (position > 0 && progress > 0.0f) {
            TripQueries.saveScrollStateTravel(activity);
            CalendarStyleAttrs binding = activity.getBinding();
            ((MotionLayout) binding.motionView).setProgress(progress);
            ((RecyclerView) binding.listView).scrollToPosition(position);
        }
    }
}
