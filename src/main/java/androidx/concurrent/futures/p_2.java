package androidx.concurrent.futures;

import com.google.common.util.concurrent.ListenableFuture;

/** A future its owner completes by hand; a completer uses it to learn of cancellation. */
public final class p_2 extends AbstractResolvableFuture<Object> {

    @Override
    public boolean set(Object value) {
        return super.set(value);
    }

    @Override
    public boolean setException(Throwable throwable) {
        return super.setException(throwable);
    }

    @Override
    public boolean setFuture(ListenableFuture<?> future) {
        return super.setFuture(future);
    }
}
