package scheduling;

import synchronization.GuardedAction;

/** Runs guarded actions one at a time, each on the caller's thread. */
public final class TaskQueue {

    public synchronized Object enqueue(GuardedAction action) {
        return action.execute();
    }
}
