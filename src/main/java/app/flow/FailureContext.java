/*
 * A coroutine context that acts exactly like its delegate for lookup, folding, adding and removing
 * keys, while also holding a Throwable. Because every operation forwards to the delegate, the
 * cause can be read only through the field and is never a context element.
 */
package app.flow;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function2;

public final class FailureContext implements CoroutineContext {

    public final Throwable cause;
    public final CoroutineContext delegate;

    @Override
    public final CoroutineContext.Element get(final CoroutineContext.Key key) {
        return this.delegate.get(key);
    }

    @Override
    public final Object fold(final Object o, final Function2 function2) {
        return this.delegate.fold(o, function2);
    }

    @Override
    public final CoroutineContext plus(final CoroutineContext coroutineContext) {
        // The delegate's result is returned directly, so the cause does not carry over into
        // contexts built by plus or minusKey.
        return this.delegate.plus(coroutineContext);
    }

    @Override
    public final CoroutineContext minusKey(final CoroutineContext.Key key) {
        return this.delegate.minusKey(key);
    }

    public FailureContext(final CoroutineContext delegate, final Throwable cause) {
        this.cause = cause;
        this.delegate = delegate;
    }
}
