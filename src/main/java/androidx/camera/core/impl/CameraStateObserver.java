package androidx.camera.core.impl;

import androidx.camera.view.PreviewStreamStateObserver;
import androidx.lifecycle.Observer;

import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;

import app.executor.DispatchRunnable;

/**
 * Observes a camera's state for a preview stream observer b. Each update is handed to b on executor
 * c while a is true; clearing a stops updates that are still queued.
 */
public final class CameraStateObserver implements Observer<Object> {
    public final AtomicBoolean a = new AtomicBoolean(true);
    public final PreviewStreamStateObserver b;
    public final Executor c;

    public CameraStateObserver(Executor c, PreviewStreamStateObserver b) {
        this.c = c;
        this.b = b;
    }

    @Override
    public void onChanged(Object update) {
        c.execute(new DispatchRunnable(this, update, 6));
    }
}
