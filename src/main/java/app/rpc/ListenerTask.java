package app.rpc;

import app.status.CallListener;

/** Tells a call listener, on the call's executor, that its stream is ready. */
public final class ListenerTask {
    public final CallListener listener;

    public ListenerTask(CallListener listener) {
        this.listener = listener;
    }
}
