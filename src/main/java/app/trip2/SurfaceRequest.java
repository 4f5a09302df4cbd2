package app.trip2;

import android.view.Surface;

import androidx.core.util.Consumer;

import java.util.concurrent.Executor;

import app.util.RequestEvent;

/** One output surface of a SurfaceProcessor, with the listener told when it should be closed. */
public final class SurfaceRequest {
    public final Object lock = new Object();
    public final Surface surface;
    public Executor executor;
    public Consumer<RequestEvent> listener;
    public boolean closeRequested;
    public boolean closed;

    public SurfaceRequest(Surface surface) {
        this.surface = surface;
    }

    public void close() {
        synchronized (lock) {
            closed = true;
        }
    }
}
