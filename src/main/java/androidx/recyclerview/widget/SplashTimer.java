package androidx.recyclerview.widget;

import android.os.SystemClock;

import app.executor2.BackgroundExecutor;
import app.splash.SplashDelayTask;

/**
 * A value c together with a time or count b: the splash screen with the time it was shown, or a
 * backoff with the value read before it is raised.
 */
public final class SplashTimer {
    public final Object c;
    public final long b;

    public SplashTimer(Object c, long b) {
        this.c = c;
        this.b = b;
    }

    /** Leaves the splash screen once it has been up for its minimum time. */
    public final void leaveAfterMinimumTime() {
        BackgroundExecutor.execute(new SplashDelayTask(this, System.currentTimeMillis() - b));
    }
}
