package app.threading;

import android.os.Handler;
import android.os.Looper;

/** Posts work to the main thread. */
public final class MainThread {

    private static Handler handler;

    private MainThread() {
    }

    private static synchronized Handler handler() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }

    /** Runs the task later on the main thread, even when called from it. */
    public static void post(Runnable task) {
        handler().post(task);
    }
}
