package app.task;

/**
 * A running job that long loops poll, to stop once it is cancelled.
 */
public interface Observer {

    boolean isRunning();
}
