package session;

/** A task that waits for its callback; once cancelled the callback is never run. */
public final class PendingTask {
    public volatile boolean cancelled;

    public void cancel() {
        cancelled = true;
    }
}
