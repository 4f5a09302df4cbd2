package app.rpc;

import java.util.Queue;

/** Work queued until it can run; drain() runs it in order. */
public final class PendingWork {
    public final Queue<Runnable> queue;

    public PendingWork(Queue<Runnable> queue) {
        this.queue = queue;
    }

    public void drain() {
        Runnable next;
        while ((next = queue.poll()) != null) {
            next.run();
        }
    }
}
