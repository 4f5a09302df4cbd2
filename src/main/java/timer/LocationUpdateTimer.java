package timer;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs its callback on the main thread every half second from start() until stop(), while a
 * location fix is awaited.
 */
public final class LocationUpdateTimer {
    private static final long INTERVAL_MS = 500L;

    public final Runnable callback;
    public boolean running;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable step = new Runnable() {
        @Override
        public void run() {
            callback.run();
            if (running) {
                handler.postDelayed(this, INTERVAL_MS);
            }
        }
    };

    public LocationUpdateTimer(Runnable callback) {
        this.callback = callback;
    }

    /** A timer already running keeps its pace. */
    public void start() {
        if (!running) {
            running = true;
            handler.post(step);
        }
    }

    public void stop() {
        running = false;
        handler.removeCallbacks(step);
    }
}
