package concurrent.scheduler;

import ex.TaskContext;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/** Runs dispatched blocks on a pool of named daemon worker threads. */
public final class Scheduler {
    public final String schedulerName;
    public final int corePoolSize;
    public final int maxPoolSize;
    public final long idleWorkerKeepAliveNs;
    private final ThreadPoolExecutor executor;
    private final AtomicInteger workerCount = new AtomicInteger();

    public Scheduler(long idleWorkerKeepAliveNs, String schedulerName, int corePoolSize, int maxPoolSize) {
        this.idleWorkerKeepAliveNs = idleWorkerKeepAliveNs;
        this.schedulerName = schedulerName;
        this.corePoolSize = corePoolSize;
        this.maxPoolSize = maxPoolSize;
        this.executor = new ThreadPoolExecutor(corePoolSize, Math.max(corePoolSize, maxPoolSize), idleWorkerKeepAliveNs,
                TimeUnit.NANOSECONDS, new LinkedBlockingQueue<>(), runnable -> {
            Thread thread = new Thread(runnable, schedulerName + "-worker-" + workerCount.incrementAndGet());
            thread.setDaemon(true);
            return thread;
        });
        this.executor.allowCoreThreadTimeOut(true);
    }

    /**
     * Dispatches with the arguments left out filled in: the task context is non-blocking, and bit 4
     * of mask means no tail-dispatch flag was given (false).
     */
    public static void dispatchToScheduler(Scheduler scheduler, Runnable block, boolean tailDispatch, int mask) {
        if ((mask & 4) != 0) {
            tailDispatch = false;
        }
        scheduler.enqueue(block, TaskContext.NON_BLOCKING, tailDispatch);
    }

    public void enqueue(Runnable block, TaskContext taskContext, boolean tailDispatch) {
        SchedulerTask task = block instanceof SchedulerTask ? (SchedulerTask) block
                : new RunnableTask(block, System.nanoTime(), taskContext == null ? TaskContext.NON_BLOCKING : taskContext);
        executor.execute(task);
    }

    @Override
    public String toString() {
        return schedulerName + "@" + Integer.toHexString(System.identityHashCode(this)) + "[Pool Size {core = " + corePoolSize
                + ", max = " + maxPoolSize + "}, Active Workers = " + executor.getActiveCount() + "]";
    }
}
