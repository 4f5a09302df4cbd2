package x8;

import android.view.MotionEvent;

import zoom.OnSingleFlingListener;

/**
 * The fling listener under its obfuscated name: U is onFling.
 */
public interface f_2 extends OnSingleFlingListener {

    boolean U(MotionEvent e1, MotionEvent e2, float velocity);

    @Override
    default boolean onFling(MotionEvent e1, MotionEvent e2, float velocity) {
        return U(e1, e2, velocity);
    }
}
