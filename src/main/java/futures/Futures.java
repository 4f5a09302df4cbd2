package futures;

import concurrent.TaskFuture;
import concurrent.WorkerState;

/** Futures that are settled when they are made. */
public final class Futures {
    private Futures() {
    }

    public static TaskFuture immediateFuture(Object value) {
        WorkerState future = new WorkerState();
        future.complete(value);
        return future;
    }
}
