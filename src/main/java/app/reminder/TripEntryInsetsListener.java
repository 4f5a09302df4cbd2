/*
 * Keeps the trip entry screen's top controls and pull-to-refresh spinner below the status bar, and
 * hands retry requests to the activity. onApplyWindowInsets reads the status bar's top inset and
 * applies it in three places: the refresh spinner's offsets, the top margin of the binding's
 * disabledStyle view, and the top margins of four views in the start and end constraint sets of
 * the SwipeRefreshMotionLayout. retry and onRefresh both end in activity.retryConnection.
 * isRunning reports true until the activity starts finishing.
 */
package app.reminder;

import android.view.View;

import androidx.constraintlayout.motion.widget.SwipeRefreshMotionLayout;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alivetravel.app.R;
import com.velbevik.view.component.LinearLayoutWithAutoChildEnableMode;
import com.velbevik.view.travel.destination.TripEntryActivity;

import app.style.CalendarStyleAttrs;
import app.util5.AppUtils;

import app.task.Observer;
import app.tasks.RunningCallback;

import androidx.core.view.ViewCompat;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

public final class TripEntryInsetsListener implements Observer, OnApplyWindowInsetsListener, RunningCallback, SwipeRefreshLayout.OnRefreshListener {
    public final TripEntryActivity activity;

    public TripEntryInsetsListener(TripEntryActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean isRunning() {
        return !this.activity.isFinishing();
    }

    @Override
    public void retry() {
        int defaultRequestCode = TripEntryActivity.DEFAULT_VALUE;
        this.activity.retryConnection();
    }

    /** A pull on the screen's refresh layout retries the connection too. */
    @Override
    public void onRefresh() {
        retry();
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
        int defaultRequestCode = TripEntryActivity.DEFAULT_VALUE;
        TripEntryActivity tripEntryActivity = this.activity;
        // Only the top edge of the status-bar insets is used; other inset types and sides are left
        // to the default handling returned at the end.
        int statusBarHeight = insets.getInsets(WindowInsetsCompat.Type.statusBars()).top;
        CalendarStyleAttrs views = tripEntryActivity.getBinding();
        LinearLayoutWithAutoChildEnableMode linearLayoutWithAutoChildEnableModeView = (LinearLayoutWithAutoChildEnableMode) views.disabledStyle;
        // The pull distance comes from AppUtils.dpToPx(24) with the screen's display metrics and
        // is added to the inset below, so the spinner travels the same distance whatever the
        // status bar height; with an inset of 60 px and a distance of 63 px the spinner runs from
        // 60 to 123.
        int dynamicRefreshDistance = (int) AppUtils.dpToPx(24, tripEntryActivity.getResources().getDisplayMetrics());
        SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) views.todayStyle;
        // Move the refresh spinner below the status bar
        swipeRefreshLayout.setProgressViewOffset(false, statusBarHeight, dynamicRefreshDistance + statusBarHeight);
        // The cast requires disabledStyle's parent to be a ConstraintLayout; setLayoutParams after
        // the edit makes the new top margin take effect.
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) linearLayoutWithAutoChildEnableModeView.getLayoutParams();
        layoutParams.topMargin = statusBarHeight;
        linearLayoutWithAutoChildEnableModeView.setLayoutParams(layoutParams);
        // getConstraintSet returns null for an id the MotionLayout lacks, hence the null checks;
        // both sets get the same margins so the four views stay below the status bar at either end
        // of the transition.
        ConstraintSet mConstraintSetStart = ((SwipeRefreshMotionLayout) tripEntryActivity.getBinding().paint).getConstraintSet(R.id.startConstraintSet);
        if (mConstraintSetStart != null) {
            // Side 3 is ConstraintSet.TOP, so each view's top margin becomes the status bar
            // height.
            mConstraintSetStart.setMargin(R.id.myTripLL, 3, statusBarHeight);
            mConstraintSetStart.setMargin(R.id.shareTravelTV, 3, statusBarHeight);
            mConstraintSetStart.setMargin(R.id.fragment_notification, 3, statusBarHeight);
            mConstraintSetStart.setMargin(R.id.settingTv, 3, statusBarHeight);
        }
        ConstraintSet mConstraintSetEnd = ((SwipeRefreshMotionLayout) tripEntryActivity.getBinding().paint).getConstraintSet(R.id.endConstraintSet);
        if (mConstraintSetEnd != null) {
            mConstraintSetEnd.setMargin(R.id.myTripLL, 3, statusBarHeight);
            mConstraintSetEnd.setMargin(R.id.shareTravelTV, 3, statusBarHeight);
            mConstraintSetEnd.setMargin(R.id.fragment_notification, 3, statusBarHeight);
            mConstraintSetEnd.setMargin(R.id.settingTv, 3, statusBarHeight);
        }
        // The rest of the inset handling is delegated to ViewCompat.onApplyWindowInsets, and its result
        // is returned.
        return ViewCompat.onApplyWindowInsets(v, insets);
    }
}
