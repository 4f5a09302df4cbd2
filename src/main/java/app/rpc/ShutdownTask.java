package app.rpc;

import app.status.Status;

/** Shuts a subchannel down with a status on the subchannel's executor. */
public final class ShutdownTask implements Runnable {
    public final InternalSubchannel subchannel;
    public final Status status;
    public final int kind;

    public ShutdownTask(InternalSubchannel subchannel, Status status, int kind) {
        this.subchannel = subchannel;
        this.status = status;
        this.kind = kind;
    }

    @Override
    public void run() {
        subchannel.shutdown(status);
    }
}
