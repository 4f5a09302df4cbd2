package app.rpc;

import java.util.concurrent.Executor;
import java.util.concurrent.ScheduledFuture;

import app.status.Status;
import app.transport.SocketTransport;

/** One connection target of a channel with its current transport. */
public final class InternalSubchannel {
    public final Executor executor;
    public SocketTransport activeTransport;
    public SocketTransport transportToShutdown;
    public ScheduledFuture<?> shutdownTask;
    public Status shutdownStatus;

    public InternalSubchannel(Executor executor) {
        this.executor = executor;
    }

    public void shutdown(Status status) {
        if (shutdownStatus != null) {
            return;
        }
        shutdownStatus = status;
        if (shutdownTask != null) {
            shutdownTask.cancel(false);
            shutdownTask = null;
        }
        if (transportToShutdown != null) {
            transportToShutdown.shutdown(status);
            transportToShutdown = null;
        }
        if (activeTransport != null) {
            activeTransport.shutdown(status);
            activeTransport = null;
        }
    }
}
