/*
 * A scope coroutine that runs under the given context and resumes the given continuation.
 */
package app.flow;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.internal.ScopeCoroutine;

public final class ContextualContinuation extends ScopeCoroutine {
    @Override
    public final boolean childCancelled(final Throwable t) {
        return this.cancelCoroutine(t);
    }

    public ContextualContinuation(final Continuation continuation, final CoroutineContext coroutineContext) {
        // ScopeCoroutine takes the context first, so the two arguments are passed in swapped
        // order.
        super(coroutineContext, continuation);
    }
}
