package app.concurrent;

/** A job waiting in a JobQueue; its name shows in the queue's log lines. */
public class QueuedJob {
    public final String name;

    public QueuedJob(String name) {
        this.name = name;
    }
}
