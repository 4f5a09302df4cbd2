package scale;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/** Pinch detection for a zoomable view: touch events go in, scale gestures go to the listener. */
public class ScaleHelper implements ScaleGestureDetector.OnScaleGestureListener {
    public ScaleGestureDetector.OnScaleGestureListener listener;
    public final ScaleGestureDetector detector;

    public ScaleHelper(Context context) {
        this.detector = new ScaleGestureDetector(context, this);
    }

    public boolean onTouchEvent(MotionEvent event) {
        return detector.onTouchEvent(event);
    }

    public boolean isScaling() {
        return detector.isInProgress();
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        return listener != null && listener.onScale(detector);
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        return listener == null || listener.onScaleBegin(detector);
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
        if (listener != null) {
            listener.onScaleEnd(detector);
        }
    }
}
