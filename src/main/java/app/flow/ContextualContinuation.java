package app.flow;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;

import app.flow.scope.ScopedCoroutine;

public final class ContextualContinuation extends ScopedCoroutine {
    @Override
    public final boolean handleChildFailure(final Throwable t) {
        return this.cancelWith(t);
    }

    public ContextualContinuation(final Continuation continuation, final CoroutineContext coroutineContext) {
        super(continuation, coroutineContext);
    }
}
