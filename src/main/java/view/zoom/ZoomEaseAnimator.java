/*
 * Animates a zoom one frame at a time through the view's post queue; each run derives the scale
 * from elapsed wall-clock time and calls the view's members by name through ZoomMembers.
 */
package view.zoom;

import it.sephiroth.android.library.imagezoom.ImageViewTouchBase;

/**
 * Scales from startScale to startScale + scaleDelta around the focus point over duration. It
 * reposts itself until the time is used up, then calls onZoomAnimationCompleted with the final scale and center.
 */
public final class ZoomEaseAnimator implements Runnable {
    public final ImageViewTouchBase view;
    public final float duration;
    public final long startTime;
    public final float scaleDelta;
    public final float startScale;
    public final float focusX;
    public final float focusY;

    public ZoomEaseAnimator(ImageViewTouchBase imageViewTouchBase, float duration, long startTime, float scaleDelta, float startScale, float focusX, float focusY) {
        this.view = imageViewTouchBase;
        this.duration = duration;
        this.startTime = startTime;
        this.scaleDelta = scaleDelta;
        this.startScale = startScale;
        this.focusX = focusX;
        this.focusY = focusY;
    }

    @Override
    public final void run() {
        // Elapsed time is capped at duration, so the last frame lands exactly on startScale +
        // scaleDelta even if it runs late.
        float min = Math.min(this.duration, System.currentTimeMillis() - this.startTime);
        ImageViewTouchBase imageViewTouchBase = this.view;
        double delta = this.scaleDelta;
        float duration = this.duration;
        // cubic ease-in-out over the duration
        double progress = min / (duration / 2.0d);
        double eased;
        if (progress < 1.0d) {
            eased = delta / 2.0d * progress * progress * progress + 0.0d;
        } else {
            double shifted = progress - 2.0d;
            eased = (shifted * shifted * shifted + 2.0d) * (delta / 2.0d) + 0.0d;
        }
        float scaleOffset = (float) eased;
        ZoomMembers.call(imageViewTouchBase, "zoomTo", new Class<?>[] {float.class, float.class, float.class}, this.startScale + scaleOffset, this.focusX, this.focusY);
        if (min < duration) {
            imageViewTouchBase.post(this);
        } else {
            // The completion callback gets the scale read back after the final zoomTo, and then
            // the image is centered on both axes.
            ZoomMembers.call(imageViewTouchBase, "onZoomAnimationCompleted", new Class<?>[] {float.class}, imageViewTouchBase.getScale());
            ZoomMembers.call(imageViewTouchBase, "center", new Class<?>[] {boolean.class, boolean.class}, true, true);
        }
    }
}
