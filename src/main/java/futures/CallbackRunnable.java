package futures;

import com.google.common.util.concurrent.FutureCallback;
import com.google.common.util.concurrent.ListenableFuture;

import java.util.concurrent.ExecutionException;

/** Hands a finished future's value, or its failure, to the callback. */
public final class CallbackRunnable implements Runnable {
    private final ListenableFuture<?> future;
    private final FutureCallback<Object> callback;
    private final int kind;

    @SuppressWarnings("unchecked")
    public CallbackRunnable(ListenableFuture<?> future, FutureCallback<?> callback, int kind) {
        this.future = future;
        this.callback = (FutureCallback<Object>) callback;
        this.kind = kind;
    }

    @Override
    public void run() {
        Object value;
        try {
            value = FutureUtils.getDone(future);
        } catch (ExecutionException e) {
            callback.onFailure(e.getCause() != null ? e.getCause() : e);
            return;
        } catch (RuntimeException | Error e) {
            callback.onFailure(e);
            return;
        }
        callback.onSuccess(value);
    }
}
