package factory;

import androidx.concurrent.futures.CallbackToFutureAdapter;

import java.util.concurrent.CancellationException;

import kotlin.Unit;
import kotlinx.coroutines.Deferred;

/**
 * Resolves a future from a source given at construction; kind picks the source. 11: a coroutine
 * Deferred, whose value, cancellation or failure completes the future.
 */
public final class TravellerListenerFactory implements CallbackToFutureAdapter.Resolver<Object> {
    public final Object source;
    public final String tag;
    public final int kind;

    public TravellerListenerFactory(Object source, String tag, int kind) {
        this.source = source;
        this.tag = tag;
        this.kind = kind;
    }

    @Override
    public Object attachCompleter(CallbackToFutureAdapter.Completer<Object> completer) {
        switch (kind) {
            case 11:
            default: {
                Deferred deferred = (Deferred) source;
                deferred.invokeOnCompletion(cause -> {
                    if (cause == null) {
                        completer.set(deferred.getCompleted());
                    } else if (cause instanceof CancellationException) {
                        completer.setCancelled();
                    } else {
                        completer.setException(cause);
                    }
                    return Unit.INSTANCE;
                });
                return tag;
            }
        }
    }
}
