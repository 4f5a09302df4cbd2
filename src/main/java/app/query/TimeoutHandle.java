package app.query;

import android.os.Handler;

/** A timeout callback posted on a handler; running the handle removes the callback again. */
public final class TimeoutHandle {
    public final Handler handler;
    public final Runnable callback;

    public TimeoutHandle(Handler handler, Runnable callback) {
        this.handler = handler;
        this.callback = callback;
    }
}
