package app.concurrent;

/** A named queue whose jobs a JobRunner runs one after another. */
public class JobQueue {
    public final String name;

    public JobQueue(String name) {
        this.name = name;
    }
}
