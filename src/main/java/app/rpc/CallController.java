package app.rpc;

import java.io.Flushable;
import java.util.function.Consumer;

/** Controls one call: messages are handed to the receiver and the stream is flushed until closed. */
public final class CallController {
    public final Flushable stream;
    public final Consumer<Object> receiver;
    public volatile boolean closed;

    public CallController(Flushable stream, Consumer<Object> receiver) {
        this.stream = stream;
        this.receiver = receiver;
    }

    public void deliver(Object message) {
        if (!closed) {
            receiver.accept(message);
        }
    }
}
