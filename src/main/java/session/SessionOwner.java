package session;

import java.util.concurrent.Executor;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Owns the session's resource. Once closed, resources handed to it are closed instead of kept.
 */
public class SessionOwner {
    public final AtomicBoolean closed = new AtomicBoolean();
    public final Executor executor;
    public SessionResource resource;

    public SessionOwner(Executor executor) {
        this.executor = executor;
    }

    /** Runs task on the owner's executor; if the executor refuses it, onRejected runs instead. */
    public void dispatch(Runnable task, Runnable onRejected) {
        try {
            executor.execute(task);
        } catch (RejectedExecutionException e) {
            onRejected.run();
        }
    }
}
