package futures;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import app.futures.AsyncTransform;

/** A future that further steps can be chained onto; it behaves as the future it wraps. */
public class FutureChain<V> implements ListenableFuture<V> {
    private final ListenableFuture<V> delegate;

    FutureChain(ListenableFuture<V> delegate) {
        this.delegate = delegate;
    }

    public static <V> FutureChain<V> from(ListenableFuture<V> future) {
        return future instanceof FutureChain ? (FutureChain<V>) future : new FutureChain<>(future);
    }

    /** The chain of this future's value passed through the transform, run on the executor. */
    public final FutureChain<Object> transformAsync(AsyncTransform transform, Executor executor) {
        return FutureUtils.transform(this, transform, executor);
    }

    @Override
    public void addListener(Runnable listener, Executor executor) {
        delegate.addListener(listener, executor);
    }

    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        return delegate.cancel(mayInterruptIfRunning);
    }

    @Override
    public boolean isCancelled() {
        return delegate.isCancelled();
    }

    @Override
    public boolean isDone() {
        return delegate.isDone();
    }

    @Override
    public V get() throws InterruptedException, ExecutionException {
        return delegate.get();
    }

    @Override
    public V get(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
        return delegate.get(timeout, unit);
    }
}
