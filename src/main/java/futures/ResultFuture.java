package futures;

import androidx.concurrent.futures.AbstractResolvableFuture;

/** A future completed once with a command's result; value blocks until then. */
public final class ResultFuture extends AbstractResolvableFuture<Object> {

    public boolean complete(Object value) {
        return set(value);
    }

    public boolean fail(Throwable error) {
        return setException(error);
    }

    public Object getValue() throws InterruptedException, java.util.concurrent.ExecutionException {
        return get();
    }
}
