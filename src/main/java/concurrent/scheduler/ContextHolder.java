package concurrent.scheduler;

import ex.TaskContext;

/** The task context of work sent through {@link IoDispatcher}: blocking. */
public final class ContextHolder {
    public static final TaskContext context = TaskContext.BLOCKING;

    private ContextHolder() {
    }
}
