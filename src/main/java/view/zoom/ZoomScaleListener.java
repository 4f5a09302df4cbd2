/*
 * Turns pinch gestures into zooms, with type 0 driving an ImageViewTouch through ZoomMembers and
 * any other type a PinchPdfImageView through its own fields. started is never cleared, so only the
 * first scale callback after construction is skipped, and every later one with a changed span
 * zooms.
 */
package view.zoom;

import android.view.ScaleGestureDetector;

import com.velbevik.view.component.PinchPdfImageView;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;
import it.sephiroth.android.library.imagezoom.ImageViewTouchBase;

public final class ZoomScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
    public final int type;
    public final ImageViewTouchBase view;
    public boolean started = false;

    public ZoomScaleListener(ImageViewTouchBase imageViewTouchBase, int type) {
        this.type = type;
        this.view = imageViewTouchBase;
    }

    @Override
    public final boolean onScale(ScaleGestureDetector scaleGestureDetector) {
        switch (this.type) {
            case 0:
                // currentSpan is the change in finger spread since the last handled event; when
                // the spread is unchanged no zoom is applied.
                float currentSpan = scaleGestureDetector.getCurrentSpan() - scaleGestureDetector.getPreviousSpan();
                ImageViewTouch imageViewTouch = (ImageViewTouch) this.view;
                // The new scale multiplies the current one by this event's factor: at scale 2, a
                // factor of 1.1 asks for 2.2 before clamping.
                float scale = imageViewTouch.getScale() * scaleGestureDetector.getScaleFactor();
                if ((boolean) ZoomMembers.get(imageViewTouch, "mScaleEnabled")) {
                    boolean wasStarted = this.started;
                    if (wasStarted && currentSpan != 0.0f) {
                        ZoomMembers.set(imageViewTouch, "mUserScaled", true);
                        // The lower bound sits 0.1 under the min scale, so a pinch can briefly go
                        // below it (min 1.0 allows 0.9). mDoubleTapDirection is reset to 1, so the next double tap
                        // steps up again.
                        ZoomMembers.call(imageViewTouch, "zoomTo", new Class<?>[] {float.class, float.class, float.class}, Math.min(imageViewTouch.getMaxScale(), Math.max(scale, imageViewTouch.getMinScale() - 0.1f)), scaleGestureDetector.getFocusX(), scaleGestureDetector.getFocusY());
                        ZoomMembers.set(imageViewTouch, "mDoubleTapDirection", 1);
                        imageViewTouch.invalidate();
                    } else if (!wasStarted) {
                        this.started = true;
                    }
                }
                // Returning true even when scaling is disabled makes the detector treat every
                // event as handled, so each factor is relative to the previous event and not
                // accumulated.
                return true;
            default:
                float currentSpan2 = scaleGestureDetector.getCurrentSpan() - scaleGestureDetector.getPreviousSpan();
                PinchPdfImageView pinchPdfImageView = (PinchPdfImageView) this.view;
                float scale2 = pinchPdfImageView.getScale() * scaleGestureDetector.getScaleFactor();
                if (pinchPdfImageView.enableScale) {
                    boolean wasStarted2 = this.started;
                    if (wasStarted2 && currentSpan2 != 0.0f) {
                        ZoomMembers.set(pinchPdfImageView, "mUserScaled", true);
                        ZoomMembers.call(pinchPdfImageView, "zoomTo", new Class<?>[] {float.class, float.class, float.class}, Math.min(pinchPdfImageView.getMaxScale(), Math.max(scale2, pinchPdfImageView.getMinScale() - 0.1f)), scaleGestureDetector.getFocusX(), scaleGestureDetector.getFocusY());
                        // initState is set to 1 in the same way that type 0 resets
                        // mDoubleTapDirection.
                        pinchPdfImageView.initState = 1;
                        pinchPdfImageView.invalidate();
                    } else if (!wasStarted2) {
                        this.started = true;
                    }
                }
                return true;
        }
    }
}
