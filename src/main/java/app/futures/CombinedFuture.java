package app.futures;

import androidx.concurrent.futures.CallbackToFutureAdapter;

/**
 * The future of a list of results; its completer is attached once, when the adapter future is
 * created.
 */
public final class CombinedFuture {
    public CallbackToFutureAdapter.Completer<Object> completer;
}
