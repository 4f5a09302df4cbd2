package subscriptions;

import scheduling.TaskQueue;

/** Keeps subscriptions and runs their work under one guard. */
public abstract class SubscriptionManager {
    public final TaskQueue taskQueue;

    protected SubscriptionManager(TaskQueue taskQueue) {
        this.taskQueue = taskQueue;
    }
}
