package futures;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.Future;

import app.futures.AsyncTransform;
import concurrent.DirectExecutor;

/** Chaining of futures: a step runs once the future before it has its value. */
public final class FutureUtils {

    private FutureUtils() {
    }

    /** The value of a future that is done, waiting through interrupts. */
    public static <V> V getDone(Future<V> future) throws ExecutionException {
        boolean interrupted = false;
        try {
            while (true) {
                try {
                    return future.get();
                } catch (InterruptedException e) {
                    interrupted = true;
                }
            }
        } finally {
            if (interrupted) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /**
     * Passes the input's value to the transform on the executor and follows the future it returns.
     * A failed or cancelled input fails or cancels the result; cancelling the result cancels the
     * input.
     */
    public static FutureChain<Object> transform(final ListenableFuture<?> input, final AsyncTransform transform, Executor executor) {
        final ResultFuture output = new ResultFuture();
        input.addListener(() -> {
            Object value;
            try {
                value = getDone(input);
            } catch (CancellationException e) {
                output.cancel(false);
                return;
            } catch (ExecutionException e) {
                output.fail(e.getCause() != null ? e.getCause() : e);
                return;
            } catch (RuntimeException | Error e) {
                output.fail(e);
                return;
            }
            final ResultFuture next;
            try {
                next = transform.apply(value);
            } catch (Throwable e) {
                output.fail(e);
                return;
            }
            next.addListener(() -> {
                try {
                    output.complete(getDone(next));
                } catch (CancellationException e) {
                    output.cancel(false);
                } catch (ExecutionException e) {
                    output.fail(e.getCause() != null ? e.getCause() : e);
                } catch (RuntimeException | Error e) {
                    output.fail(e);
                }
            }, DirectExecutor.INSTANCE);
        }, executor);
        output.addListener(() -> {
            if (output.isCancelled()) {
                input.cancel(false);
            }
        }, DirectExecutor.INSTANCE);
        return FutureChain.from(output);
    }
}
