package futures;

import com.google.common.util.concurrent.AsyncFunction;

import java.util.concurrent.Executor;

/** Steps on a chain of futures. */
public final class FutureOps {
    private FutureOps() {
    }

    /** The chain followed by the future the function makes from its value, run on the executor. */
    @SuppressWarnings("unchecked")
    public static FutureChain transformAsync(FutureChain chain, AsyncFunction function, Executor executor) {
        return FutureChain.from(com.google.common.util.concurrent.Futures.transformAsync(chain, function, executor));
    }
}
