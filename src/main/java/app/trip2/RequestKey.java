package app.trip2;

/** Whether a SerialExecutor is draining its queue. */
public enum RequestKey {
    IDLE,
    RUNNING
}
