package app.rpc;

import app.status.Status;

/** Watches the events of one stream; every event is ignored unless overridden. */
public abstract class StreamTracer {

    public void streamClosed(Status status) {
    }
}
