package androidx.constraintlayout.motion.widget;

import android.content.Context;
import android.util.AttributeSet;

/** The motion layout of the trip screen that sits inside its swipe-to-refresh container. */
public class SwipeRefreshMotionLayout extends MotionLayout {
    public SwipeRefreshMotionLayout(Context context) {
        super(context);
    }

    public SwipeRefreshMotionLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SwipeRefreshMotionLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
