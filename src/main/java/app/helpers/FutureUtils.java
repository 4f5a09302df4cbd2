package app.helpers;

import androidx.concurrent.futures.CallbackToFutureAdapter;

import com.google.common.util.concurrent.ListenableFuture;

/**
 * Turns a resolver that completes its completer later into the future a worker returns.
 */
public final class FutureUtils {

    private FutureUtils() {
    }

    public static <T> ListenableFuture<T> toFuture(CallbackToFutureAdapter.Resolver<T> resolver) {
        return CallbackToFutureAdapter.getFuture(resolver);
    }
}
