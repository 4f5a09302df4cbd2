package app.rpc;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import app.task.TaskRunner;

/** Runs an action now and again after each delay while the scheduler is active. */
public final class RetryScheduler {
    public final ScheduledExecutorService executor;
    public final Runnable action;
    public final long delayMs;
    public volatile State state = State.ACTIVE;
    public ScheduledFuture<?> pendingTask;

    public RetryScheduler(ScheduledExecutorService executor, Runnable action, long delayMs) {
        this.executor = executor;
        this.action = action;
        this.delayMs = delayMs;
    }

    public void start() {
        action.run();
        pendingTask = executor.schedule(new TaskRunner(this, 15), delayMs, TimeUnit.MILLISECONDS);
    }

    public enum State {
        ACTIVE,
        STOPPED;

        public boolean isActive() {
            return this == ACTIVE;
        }
    }
}
