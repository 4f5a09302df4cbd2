package app.tasks;

import androidx.work.impl.utils.futures.SettableFuture;

/** Completes a future with the result future of its source unless the future was cancelled. */
public final class CallbackHolder {
    public final SettableFuture<Object> future;
    public final Source source;

    public CallbackHolder(SettableFuture<Object> future, Source source) {
        this.future = future;
        this.source = source;
    }

    /** Gives the future whose result completes the holder's future. */
    public interface Source {

        Object resultFuture();
    }
}
