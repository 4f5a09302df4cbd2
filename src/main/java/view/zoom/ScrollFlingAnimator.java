package view.zoom;

import android.graphics.RectF;

import it.sephiroth.android.library.imagezoom.ImageViewTouchBase;

/**
 * Pans the view by targetX, targetY in total over 300 ms. It reposts itself on the view each frame and
 * moves only the difference since the last frame.
 */
public final class ScrollFlingAnimator implements Runnable {
    public final ImageViewTouchBase view;
    public final long startTime;
    public final double targetX;
    public final double targetY;
    public double currentX;
    public double currentY;

    public ScrollFlingAnimator(ImageViewTouchBase imageViewTouchBase, long startTime, double targetX, double targetY) {
        this.view = imageViewTouchBase;
        this.startTime = startTime;
        this.targetX = targetX;
        this.targetY = targetY;
        this.currentX = 0.0d;
        this.currentY = 0.0d;
    }

    @Override
    public final void run() {
        double min = Math.min(300.0d, System.currentTimeMillis() - this.startTime);
        ImageViewTouchBase imageViewTouchBase = this.view;
        // cubic ease-out over 300 ms
        double progress = min / 300.0d;
        double shifted = progress - 1.0d;
        // At 150 ms, progress is 0.5, shifted is -0.5, and eased is 0.875, so 87.5% of the pan is
        // done.
        double eased = (shifted * shifted * shifted) + 1.0d;
        double x = this.targetX * eased + 0.0d;
        double y = (eased * this.targetY) + 0.0d;
        // Moving by deltas makes the frames add up to exactly targetX, targetY once eased reaches
        // 1.
        ZoomMembers.call(imageViewTouchBase, "panBy", new Class<?>[] {double.class, double.class}, x - this.currentX, y - this.currentY);
        this.currentX = x;
        this.currentY = y;
        if (min < 300.0d) {
            imageViewTouchBase.post(this);
            return;
        }
        // After the last frame, the offset from getCenter is applied as one more pan, unless both left
        // and top are 0.
        RectF bounds = (RectF) ZoomMembers.call(imageViewTouchBase, "getCenter", new Class<?>[] {android.graphics.Matrix.class, boolean.class, boolean.class}, ZoomMembers.get(imageViewTouchBase, "mSuppMatrix"), true, true);
        float left = bounds.left;
        if (left == 0.0f && bounds.top == 0.0f) {
            return;
        }
        imageViewTouchBase.scrollBy(left, bounds.top);
    }
}
