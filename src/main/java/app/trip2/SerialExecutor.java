package app.trip2;

import java.util.ArrayDeque;

/** A queue of tasks drained one at a time by a single worker (TaskRunner kind 26). */
public final class SerialExecutor {
    public final ArrayDeque<Runnable> queue = new ArrayDeque<>();
    public RequestKey state = RequestKey.IDLE;
    public long runCount;
}
