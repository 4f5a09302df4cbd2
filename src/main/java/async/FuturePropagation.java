package async;

import androidx.concurrent.futures.CallbackToFutureAdapter;

import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.MoreExecutors;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;

/** Completes a completer with the outcome of a future. */
public final class FuturePropagation {
    private FuturePropagation() {
    }

    /**
     * The value, failure or cancellation of input reaches completer on the executor. With
     * propagateCancellation, cancelling the completer's future also cancels input.
     */
    public static <V> void propagate(boolean propagateCancellation, ListenableFuture<V> input,
                                     CallbackToFutureAdapter.Completer<V> completer, Executor executor) {
        input.addListener(() -> {
            try {
                completer.set(input.get());
            } catch (CancellationException e) {
                completer.setCancelled();
            } catch (ExecutionException e) {
                completer.setException(e.getCause());
            } catch (InterruptedException e) {
                completer.setException(e);
            }
        }, executor);
        if (propagateCancellation) {
            completer.addCancellationListener(() -> input.cancel(true), MoreExecutors.directExecutor());
        }
    }
}
