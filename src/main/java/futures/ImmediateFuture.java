package futures;

import concurrent.TaskFuture;

/** The future that is already done with no value, where a chain starts. */
public final class ImmediateFuture {
    public static final TaskFuture COMPLETED = Futures.immediateFuture(null);

    private ImmediateFuture() {
    }
}
