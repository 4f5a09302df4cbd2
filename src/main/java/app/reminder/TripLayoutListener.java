/*
 * One-shot global layout listener that, after the trip entry screen is laid out, scrolls the day
 * list back to a saved position and runs the motion layout to its end state. It removes itself
 * only on a pass where the binding and its motion layout exist, so until then it keeps firing on
 * later layouts.
 */
package app.reminder;

import android.view.ViewTreeObserver;

import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.constraintlayout.motion.widget.SwipeRefreshMotionLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.style.CalendarStyleAttrs;
import c1.ResponseCache;
import com.velbevik.view.component.list.StickyListHeadersRecyclerGridView;
import com.velbevik.view.travel.destination.TripEntryActivity;
import g0.ActivityHolder;

/**
 * Layout callback that scrolls the trip list back to a saved position once laid out.
 */
public final class TripLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public final ActivityHolder holder;
    public final ResponseCache sizeInfo;

    public TripLayoutListener(ActivityHolder holder, ResponseCache sizeInfo) {
        this.holder = holder;
        this.sizeInfo = sizeInfo;
    }

    @Override
    public void onGlobalLayout() {
        // holder.activity must be a TripEntryActivity; any other activity throws
        // ClassCastException here.
        TripEntryActivity activity = (TripEntryActivity) holder.activity;

        // A finishing activity returns without removing the listener.
        if (activity.isFinishing())
            return;

        CalendarStyleAttrs views = activity.getBinding();
        if (views != null) {
            // A null binding or motion layout also leaves the listener registered, so it tries
            // again on the next layout pass.
            MotionLayout slidingGrid = (SwipeRefreshMotionLayout) views.paint;
            if (slidingGrid != null) {
                RecyclerView listView = (StickyListHeadersRecyclerGridView) views.dayStyle;
                // Both a positive offset and a position above 0 are needed; a null sizeInfo or
                // position 0 leaves the list and transition untouched, but the listener is still
                // removed.
                if (sizeInfo != null && sizeInfo.offset > 0.0F) {
                    int position = sizeInfo.position;
                    if (position > 0) {
                        listView.scrollToPosition(position);
                        slidingGrid.transitionToEnd();
                    }
                }

                ((SwipeRefreshMotionLayout) ((TripEntryActivity) holder.activity).getBinding().paint)
                        .getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        }
    }
}
