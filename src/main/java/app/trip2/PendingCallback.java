package app.trip2;

import java.util.concurrent.atomic.AtomicReference;

/** A callback posted on a handler; it runs its task at most once, and clearing the reference cancels it. */
public final class PendingCallback implements Runnable {
    public final AtomicReference<Runnable> delegate;

    public PendingCallback(Runnable task) {
        this.delegate = new AtomicReference<>(task);
    }

    @Override
    public void run() {
        Runnable task = delegate.getAndSet(null);
        if (task != null) {
            task.run();
        }
    }
}
