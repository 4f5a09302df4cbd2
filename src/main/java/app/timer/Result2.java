package app.timer;

import android.os.Handler;
import android.os.Looper;

/**
 * A countdown that, once ticked, runs its callback on the main thread at once and then every
 * minute, until cancelled.
 */
public final class Result2 {
    private static final long INTERVAL_MS = 60_000L;

    public final Runnable callback;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable step = new Runnable() {
        @Override
        public void run() {
            callback.run();
            handler.postDelayed(this, INTERVAL_MS);
        }
    };

    public Result2(Runnable callback) {
        this.callback = callback;
    }

    /** Starts the countdown again; a countdown already running restarts. */
    public void tick() {
        handler.removeCallbacks(step);
        handler.post(step);
    }

    public void cancel() {
        handler.removeCallbacks(step);
    }
}
