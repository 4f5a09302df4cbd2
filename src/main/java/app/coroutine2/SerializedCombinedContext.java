/*
 * Serialized form of a combined coroutine context that stores its parts as an array and rebuilds
 * the combined context when read back.
 */
package app.coroutine2;

import java.io.Serializable;

import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;

public final class SerializedCombinedContext implements Serializable {
    public final CoroutineContext[] contexts;

    public SerializedCombinedContext(CoroutineContext[] contexts) {
        this.contexts = contexts;
    }

    /**
     * Folds the parts onto EmptyCoroutineContext with plus in array order, so a later part
     * replaces an earlier one with the same key. An empty array gives EmptyCoroutineContext
     * itself.
     */
    private final Object readResolve() {
        CoroutineContext emptyCoroutineContext = EmptyCoroutineContext.INSTANCE;
        for (CoroutineContext coroutineContext : this.contexts) {
            emptyCoroutineContext = emptyCoroutineContext.plus(coroutineContext);
        }
        return emptyCoroutineContext;
    }
}
