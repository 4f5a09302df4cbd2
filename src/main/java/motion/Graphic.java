package motion;

import androidx.constraintlayout.motion.widget.MotionLayout;

/** A screen told how the MotionLayout of a page moves, to fade its header along. */
public interface Graphic {

    void onMotionStarted(MotionLayout layout);

    void onMotionProgress(MotionLayout layout, float progress);

    void onMotionChanged(int startId, MotionLayout layout);

    void onMotionCompleted(MotionLayout layout);
}
