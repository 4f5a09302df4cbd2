package app.rpc;

import java.util.concurrent.Executor;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import app.status.Status;

/** A channel that goes idle after a quiet period and leaves idle mode when work arrives. */
public final class ManagedChannelImpl {
    public static final Status SHUTDOWN_STATUS = Status.UNAVAILABLE.withDescription("Channel shutdown invoked");

    public final Dispatcher dispatcher = new Dispatcher();
    public final IdleTimer resetTimer;
    public boolean pendingReset;
    public boolean idle = true;

    public ManagedChannelImpl(ScheduledExecutorService scheduler, long idleTimeoutMs) {
        this.resetTimer = new IdleTimer(scheduler, idleTimeoutMs);
    }

    public void exitIdleMode() {
        if (!idle) {
            return;
        }
        idle = false;
        resetTimer.reschedule();
    }

    /** Runs tasks one at a time and knows the thread running them. */
    public static final class Dispatcher implements Executor {
        private Thread current;

        @Override
        public synchronized void execute(Runnable task) {
            current = Thread.currentThread();
            try {
                task.run();
            } finally {
                current = null;
            }
        }

        public void assertCurrent() {
            if (Thread.currentThread() != current) {
                throw new IllegalStateException("Not called from the dispatcher");
            }
        }
    }

    /** Puts the channel back in idle mode once the timeout passes without a reschedule. */
    public final class IdleTimer {
        public final ScheduledExecutorService scheduler;
        public final long timeoutMs;
        private ScheduledFuture<?> pending;

        public IdleTimer(ScheduledExecutorService scheduler, long timeoutMs) {
            this.scheduler = scheduler;
            this.timeoutMs = timeoutMs;
        }

        public void reschedule() {
            if (pending != null) {
                pending.cancel(false);
            }
            pendingReset = false;
            pending = scheduler.schedule(() -> dispatcher.execute(() -> idle = true), timeoutMs, TimeUnit.MILLISECONDS);
        }
    }
}
