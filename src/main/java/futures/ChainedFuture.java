package futures;

import androidx.concurrent.futures.CallbackToFutureAdapter;

import com.google.common.util.concurrent.ListenableFuture;

/** A chain whose result is set by hand through the completer attached to it. */
public class ChainedFuture extends FutureChain<Object> {
    public CallbackToFutureAdapter.Completer completer;

    public ChainedFuture(ListenableFuture<Object> delegate) {
        super(delegate);
    }
}
