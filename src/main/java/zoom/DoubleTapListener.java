package zoom;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Double tap steps the attacher's zoom: min to mid, mid to max, max back to min, around the tap.
 */
public class DoubleTapListener implements GestureDetector.OnDoubleTapListener {
    public PlaceholderView attacher;

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        if (attacher == null) return false;
        float scale = attacher.getScale();
        float x = e.getX();
        float y = e.getY();
        if (scale < attacher.midScale) {
            attacher.setScale(attacher.midScale, x, y, true);
        } else if (scale < attacher.maxScale) {
            attacher.setScale(attacher.maxScale, x, y, true);
        } else {
            attacher.setScale(attacher.minScale, x, y, true);
        }
        return true;
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent e) {
        return false;
    }
}
