package app.graphics;

import androidx.constraintlayout.motion.widget.MotionLayout;

/** A host of POI detail pages that follows their motion scene's transitions. */
public interface Graphic extends MotionLayout.TransitionListener {
}
