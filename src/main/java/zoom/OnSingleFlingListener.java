package zoom;

import android.view.MotionEvent;

/**
 * Told of a one-finger fling on a zoomable image that is not zoomed in.
 */
public interface OnSingleFlingListener {

    boolean onFling(MotionEvent e1, MotionEvent e2, float velocity);
}
