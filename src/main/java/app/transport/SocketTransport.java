package app.transport;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;

import app.status.Status;

/** A transport over one socket: a reader task and streams started up to the concurrency limit. */
public final class SocketTransport {
    public final Object lock = new Object();
    public final Executor executor;
    public final Runnable readerTask;
    public final ArrayDeque<Runnable> pendingStreams = new ArrayDeque<>();
    public int maxConcurrentStreams;
    public int activeStreams;
    public Status shutdownStatus;

    public SocketTransport(Executor executor, Runnable readerTask) {
        this.executor = executor;
        this.readerTask = readerTask;
    }

    public void startPendingStreams() {
        while (shutdownStatus == null && !pendingStreams.isEmpty() && activeStreams < maxConcurrentStreams) {
            activeStreams++;
            pendingStreams.poll().run();
        }
    }

    public void onException(Throwable error) {
        shutdown(Status.UNAVAILABLE.withDescription(String.valueOf(error)));
    }

    public void shutdown(Status status) {
        synchronized (lock) {
            if (shutdownStatus != null) {
                return;
            }
            shutdownStatus = status;
            pendingStreams.clear();
        }
    }
}
