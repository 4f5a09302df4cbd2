/*
 * A single shared continuation that reports the empty coroutine context and ignores whatever
 * result it is resumed with.
 */
package app.flow;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;

public final class EmptyContinuation implements Continuation {

    /**
     * The cached empty context that getContext returns on every call.
     */
    public static final EmptyCoroutineContext context;
    public static final EmptyContinuation INSTANCE;

    static {
        INSTANCE = new EmptyContinuation();
        context = EmptyCoroutineContext.INSTANCE;
    }

    @Override
    public final CoroutineContext getContext() {
        return EmptyContinuation.context;
    }

    @Override
    public final void resumeWith(final Object o) {
    }
}
