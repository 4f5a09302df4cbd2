// Plain stand-in for a CameraX preview lambda settling a completer with the surface result (not public), named by
// app/media/TaggedDelegate (attachCompleter), which the app never builds.
package preview;

import androidx.concurrent.futures.CallbackToFutureAdapter;
import androidx.core.util.Consumer;

public final class CompletionConsumer implements Consumer<Object> {
    public final CallbackToFutureAdapter.Completer completer;
    public final int kind;

    public CompletionConsumer(CallbackToFutureAdapter.Completer completer, int kind) {
        this.completer = completer;
        this.kind = kind;
    }

    @Override
    public void accept(Object result) {
        completer.set(null);
    }
}
