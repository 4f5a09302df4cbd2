package app.task;

import android.view.View;
import android.widget.ListView;

/**
 * A list that scrolls by itself while a drag is held near its edge. TaskRunner kind 8 advances it
 * one animation frame at a time while running is set.
 */
public final class ListAutoScroller {
    public final View targetView;
    public final ListView listView;
    public final Ramp scroller = new Ramp();
    public boolean running;
    public boolean needsReset;
    public boolean needsCancel;

    public ListAutoScroller(ListView listView) {
        this.targetView = listView;
        this.listView = listView;
    }

    /** Whether the list can still move in the direction of the scroll velocity. */
    public boolean canScroll() {
        int direction = (int) Math.signum(scroller.targetVelocityY);
        return direction != 0 && listView.canScrollList(direction);
    }

    /** The speed ramp: up from startTime over rampUpDuration, down after stopTime. */
    public static final class Ramp {
        public long startTime = Long.MIN_VALUE;
        public long stopTime = -1L;
        public long deltaTime;
        public float stopValue;
        public int rampUpDuration = 500;
        public int rampDownDuration = 500;
        public float targetVelocityY;

        public float valueAt(long now) {
            if (now < startTime) {
                return 0f;
            }
            if (stopTime < 0L || now < stopTime) {
                return 0.5f * Math.min(1f, Math.max(0f, (now - startTime) / (float) rampUpDuration));
            }
            return (1f - stopValue) + stopValue * Math.min(1f, Math.max(0f, (now - stopTime) / (float) rampDownDuration));
        }
    }
}
