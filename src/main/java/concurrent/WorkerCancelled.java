package concurrent;

/** The value a future holds once it was cancelled. */
public final class WorkerCancelled {
    public final boolean interrupted;
    public final Throwable cause;

    public WorkerCancelled(boolean interrupted, Throwable cause) {
        this.interrupted = interrupted;
        this.cause = cause;
    }
}
