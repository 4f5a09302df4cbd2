// Plain stand-in for camera-core's internal CameraX initInternal retry task, named by
// app/dispatch2/TaggedDispatcher (attachCompleter, kind 3): plain holder, the app never builds it.
package camera;

import android.content.Context;

import androidx.concurrent.futures.CallbackToFutureAdapter;

import java.util.concurrent.Executor;

public final class CameraInitTask implements Runnable {
    public final CameraStarter starter;
    public final Context context;
    public final Executor executor;
    public final CallbackToFutureAdapter.Completer completer;
    public final long startMs;
    public final int attempt;

    public CameraInitTask(CameraStarter starter, Context context, Executor executor, CallbackToFutureAdapter.Completer completer,
            long startMs, int attempt) {
        this.starter = starter;
        this.context = context;
        this.executor = executor;
        this.completer = completer;
        this.startMs = startMs;
        this.attempt = attempt;
    }

    @Override
    public void run() {
        completer.setException(new UnsupportedOperationException("CameraX is not on the class path"));
    }
}
