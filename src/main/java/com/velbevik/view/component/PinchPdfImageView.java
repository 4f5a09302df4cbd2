/*
 * Zoomable image view built on ImageViewTouchBase from the imagezoom library. It routes touches to
 * a pinch detector and a gesture detector and keeps the scale from staying below the minimum. init
 * creates both listeners through overridable factory methods and wraps them in detectors, and
 * onTouchEvent feeds events to those detectors. After a zoom animation ends, or when the last
 * finger lifts, a scale below the minimum is animated back up to it around the view's centre.
 */
package com.velbevik.view.component;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewConfiguration;

import it.sephiroth.android.library.imagezoom.ImageViewTouchBase;

import view.zoom.ZoomGestureListener;
import view.zoom.ZoomScaleListener;

public class PinchPdfImageView extends ImageViewTouchBase {
    public final boolean enablePan      = true;
    public final boolean enableScale    = true;
    public final boolean enableDoubleTap= true;
    public float zoomThreshold;

    public GestureDetector.OnGestureListener gestureListener;
    public ScaleGestureDetector.OnScaleGestureListener scaleListener;
    public ScaleGestureDetector scaleDetector;
    public GestureDetector gestureDetector;
    public int initState;

    public PinchPdfImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDrawableChanged(Drawable drawable) {
        super.onDrawableChanged(drawable);
        // Recomputed each time after super.onDrawableChanged runs, e.g. a max scale of 6 gives a threshold of 2.
        zoomThreshold = getMaxScale() / 3f;
    }

    /**
     * Called from init; override to supply another listener.
     */
    public GestureDetector.OnGestureListener getGestureListener() {
        return new ZoomGestureListener(this, 1);
    }

    /**
     * Also called from init; an override may return another listener, which is then handed to the
     * ScaleGestureDetector.
     */
    public ScaleGestureDetector.OnScaleGestureListener getScaleListener() {
        return new ZoomScaleListener(this, 1);
    }

    @Override
    protected void init(Context context, AttributeSet attrs, int defStyle) {
        super.init(context, attrs, defStyle);
        ViewConfiguration.get(getContext()).getScaledTouchSlop();

        gestureListener = getGestureListener();
        scaleListener = getScaleListener();

        // onTouchEvent dereferences both detectors, so touches must not arrive before init has run.
        scaleDetector = new ScaleGestureDetector(getContext(), scaleListener);
        // No Handler is passed, so the detector uses the calling thread's looper; the final
        // argument is the ignoreMultitouch flag.
        gestureDetector = new GestureDetector(getContext(), gestureListener, null, true);
        // Set only after both detectors exist.
        initState = 1;
    }

    @Override
    protected void onZoomAnimationCompleted(float f) {
        // bounds scale to at least the minimum scale
        if (f < getMinScale()) {
            // Example: an animation that ends at 0.8 with a minimum of 1 zooms back to 1 over 50
            // ms about the centre.
            float minScale = getMinScale();
            PointF center = getCenter();
            zoomTo(minScale, center.x, center.y, 50L);
        }
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // The scale detector sees every event so it can start or track a pinch. The gesture
        // detector is skipped while a pinch is in progress, so two-finger movement is not also
        // read as a scroll or a tap.
        scaleDetector.onTouchEvent(event);
        if (!scaleDetector.isInProgress()) {
           gestureDetector.onTouchEvent(event);
        }

        // Masking removes the pointer-index bits; only the final ACTION_UP matches, not
        // ACTION_POINTER_UP when one of several fingers lifts.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
        case MotionEvent.ACTION_UP:
            // bounce to min scale
            float scale = getScale();
            // Same bounce as after a zoom animation, so releasing a pinch below the minimum
            // springs back.
            if (scale < getMinScale()) {
                float minScale = getMinScale();
                PointF center = getCenter();
                zoomTo(minScale, center.x, center.y, 50L);
            }
            break;

        }

        // Every event is consumed and super.onTouchEvent is never called, so the base class's own
        // touch handling is bypassed.
        return true;
    }
}
