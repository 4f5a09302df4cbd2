/*
 * Runs a scale animation on a pausable worker thread for 200 ms, passing each frame's relative
 * factor and pivot to the map view's frame buffer. Callers set startTime, startValue, delta,
 * currentScale and the pivot, then set running, which hasWork reports.
 */
package app.map.touch;

import android.os.SystemClock;

import org.mapsforge.android.maps.MapView;
import org.mapsforge.android.maps.ThreadPriority;
import org.mapsforge.android.maps.PausableThread;

public final class ScaleAnimator extends PausableThread {
    public boolean running;
    public final MapView mapView;
    public long startTime;
    public float startValue;
    public float delta;
    public float currentScale;
    public float pivotX;
    public float pivotY;

    public ScaleAnimator(MapView mapView) {
        this.mapView = mapView;
    }

    public final void afterRun() {
        if (this.mapView != null) {
            this.mapView.c();
        }

    }

    public final void doWork() throws InterruptedException {
        long elapsed = SystemClock.uptimeMillis() - this.startTime;
        // Linear progress clamped after 200 ms: startValue 1, delta 1 and elapsed 100 give 1.5,
        // and elapsed 300 gives 2.
        float targetScale = this.startValue + delta * Math.min(1f, elapsed / 200f);
        // The buffer takes a factor relative to the last frame: current 1.5 and target 2 give
        // about 1.333, so the product of the steps reaches the target. currentScale must be
        // nonzero.
        float scaleStep = targetScale / this.currentScale;
        this.currentScale *= scaleStep;
        this.mapView.getFrameBuffer().d(scaleStep, scaleStep, this.pivotX, this.pivotY);
        // Clearing running on the last frame makes hasWork false, so doWork stops being called.
        if (elapsed >= 200L) {
            this.running = false;
            this.mapView.d();
        } else {
            this.mapView.postInvalidate();
            Thread.sleep(0L);
        }
    }

    public final String getThreadName() {
        return "C";
    }

    public final ThreadPriority getThreadPriority() {
        return ThreadPriority.ABOVE_NORMAL;
    }

    public final boolean hasWork() {
        return this.running;
    }

    public final boolean isInterrupted() {
        // Work also stops when mapView is null or its p0 is true.
        return super.isInterrupted() || this.mapView == null || this.mapView.p0;
    }
}
