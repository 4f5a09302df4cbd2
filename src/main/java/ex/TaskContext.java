package ex;

/** How a scheduled task runs: taskMode 0 is non-blocking (CPU) work, 1 is blocking (IO) work. */
public class TaskContext {
    public static final TaskContext NON_BLOCKING = new TaskContext(0);
    public static final TaskContext BLOCKING = new TaskContext(1);

    public final int taskMode;

    public TaskContext(int taskMode) {
        this.taskMode = taskMode;
    }

    @Override
    public String toString() {
        return taskMode == 1 ? "Blocking" : "Non-blocking";
    }
}
