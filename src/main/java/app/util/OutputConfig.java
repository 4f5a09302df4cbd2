package app.util;

import android.util.Size;
import android.view.Surface;

import androidx.core.util.Consumer;

import java.util.concurrent.Executor;

/**
 * A request for an output surface of the given resolution. The consumer handed over with the
 * surface gets a SurfaceResult, on its executor, once the surface is no longer used.
 */
public final class OutputConfig {
    public final Size resolution;
    private Surface surface;
    private Executor executor;
    private Consumer resultListener;

    public OutputConfig(Size resolution) {
        this.resolution = resolution;
    }

    /** Returns false, and hands the surface straight back, when a surface was already provided. */
    public boolean provideSurface(Surface surface, Executor executor, Consumer resultListener) {
        synchronized (this) {
            if (this.surface == null) {
                this.surface = surface;
                this.executor = executor;
                this.resultListener = resultListener;
                return true;
            }
        }
        // 3: a surface was already provided.
        executor.execute(() -> resultListener.accept(new SurfaceResult(3, surface)));
        return false;
    }

    /** Called when the provided surface is no longer used. */
    public void release() {
        Surface done;
        Executor doneExecutor;
        Consumer listener;
        synchronized (this) {
            done = surface;
            doneExecutor = executor;
            listener = resultListener;
            surface = null;
            resultListener = null;
        }
        if (done != null && listener != null) {
            doneExecutor.execute(() -> listener.accept(new SurfaceResult(0, done)));
        }
    }
}
