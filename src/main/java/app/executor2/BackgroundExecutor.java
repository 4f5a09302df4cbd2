package app.executor2;

import android.os.Handler;
import android.os.Looper;

import androidx.camera.core.impl.BaseTask;


import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/** Executor helper that schedules work on shared, per-purpose thread pools. */
public final class BackgroundExecutor {
    /**
     * Created on first use by getInstance and reused afterwards; the static run helpers call
     * getInstance first, so they never see a null instance.
     */
    public static BackgroundExecutor instance;
    /**
     * Both handlers post to the main looper, so callbacks run on the main thread whichever one a
     * helper picks.
     */
    public final Handler uiHandler;
    public final Handler callbackHandler;
    public final ExecutorService backgroundExecutor;
    public final ExecutorService ioExecutor;
    public final ExecutorService workerPool;
    public final ExecutorService renderExecutor;
    public final ExecutorService decodeExecutor;
    public final ExecutorService prefetchExecutor;
    public final ExecutorService networkExecutor;
    public final ExecutorService dbExecutor;
    public final ExecutorService imagePool;
    /** The UI handler and the worker pool under the names the task code reads them by. */
    public final Handler handler;
    public final Handler mainHandler;
    public final ExecutorService executor;
    public final ExecutorService executorService;
    public final ExecutorService pool;
    public final ExecutorService queue;
    public final ExecutorService workerExecutor;

    /** Cancels the provided future if present. */
    public static void cancelFuture(Future future) {
        if (future == null) {
            return;
        }
        future.cancel(true);
    }

    /** Runs a task on the IO thread pool, posting callbacks to the UI handler. */
    public static void runOnIo(BaseTask task) {
        getInstance();
        dispatch(false, false, instance.ioExecutor, instance.uiHandler, task);
    }

    /** Runs a task on the render thread pool, posting callbacks to the UI handler. */
    public static void runOnRender(BaseTask task) {
        getInstance();
        dispatch(false, true, instance.renderExecutor, instance.uiHandler, task);
    }

    /** Runs a task on the image pool, posting callbacks to the callback handler. */
    public static void runOnImagePool(BaseTask task) {
        getInstance();
        dispatch(false, false, instance.imagePool, instance.callbackHandler, task);
    }

    /** Runs a task on the decode thread pool, posting callbacks to the UI handler. */
    public static void runOnDecode(BaseTask task) {
        getInstance();
        dispatch(false, false, instance.decodeExecutor, instance.uiHandler, task);
    }

    public BackgroundExecutor() {
        this.uiHandler = new Handler(Looper.getMainLooper());
        this.callbackHandler = new Handler(Looper.getMainLooper());
        // Single-thread executors run their tasks one at a time in submission order.
        this.ioExecutor = Executors.newSingleThreadExecutor();
        // The fixed pools allow three and two tasks to run at once, with no ordering between them.
        this.workerPool = Executors.newFixedThreadPool(3);
        this.renderExecutor = Executors.newSingleThreadExecutor();
        this.decodeExecutor = Executors.newSingleThreadExecutor();
        this.prefetchExecutor = Executors.newSingleThreadExecutor();
        this.networkExecutor = Executors.newSingleThreadExecutor();
        this.dbExecutor = Executors.newSingleThreadExecutor();
        this.imagePool = Executors.newFixedThreadPool(2);
        this.backgroundExecutor = Executors.newSingleThreadExecutor();
        this.handler = this.uiHandler;
        this.mainHandler = this.uiHandler;
        this.executor = this.workerPool;
        this.executorService = this.workerPool;
        this.pool = this.workerPool;
        this.queue = this.workerPool;
        this.workerExecutor = this.workerPool;
    }

    public static BackgroundExecutor getInstance() {
        BackgroundExecutor executor = instance;
        if (instance == null) {
            executor = new BackgroundExecutor();
            instance = executor;
        }
        return executor;
    }

    /**
     * Runs the task's preparation step, then hands it to the executor. When useSubmit is set the
     * task is submitted and its future returned, otherwise it is executed and null is returned.
     */
    public static Future dispatch(boolean useSubmit, boolean inline, ExecutorService executor,
            Handler handler, BaseTask task) {
        try {
            // The preparation step runs on the calling thread before the task is queued. Its
            // exceptions are swallowed, so the task is still scheduled when the step fails.
            task.onPreExecute();
        } catch (Exception exception) {
        }
        // doInBackground runs on the executor and its result goes to onPostExecute on the handler's thread. A task
        // cancelled while doInBackground ran (its future interrupted) gets no onPostExecute.
        Runnable runner = () -> {
            Object result;
            try {
                result = task.doInBackground();
            } catch (Exception exception) {
                result = null;
            }
            if (Thread.currentThread().isInterrupted()) {
                return;
            }
            final Object value = result;
            handler.post(() -> task.onPostExecute(value));
        };
        // Only the submit path returns a Future; execute returns null, which cancelFuture accepts.
        if (useSubmit) {
            return executor.submit(runner);
        }
        executor.execute(runner);
        return null;
    }

    /** Cancels any existing prefetch task and schedules a new one. */
    public static Future replacePrefetch(BaseTask task, Future existing) {
        // The old task is cancelled with interruption before the new one is queued, so at most one
        // recent prefetch is in flight per stored Future.
        cancelFuture(existing);
        getInstance();
        return dispatch(true, false, instance.prefetchExecutor, instance.uiHandler, task);
    }

    /** Cancels any existing decode task and schedules a new one. */
    public static Future replaceDecode(BaseTask task, Future existing) {
        // Shares decodeExecutor with runOnDecode, so replacement tasks queue behind any
        // runOnDecode work.
        cancelFuture(existing);
        getInstance();
        return dispatch(true, false, instance.decodeExecutor, instance.uiHandler, task);
    }

    /** Runs a task on the network pool and returns a future. */
    public static Future runOnNetwork(BaseTask task) {
        getInstance();
        return dispatch(true, false, instance.networkExecutor, instance.uiHandler, task);
    }

    /** Runs a task on the background thread, posting callbacks to the UI handler. */
    public static void execute(BaseTask task) {
        getInstance();
        dispatch(false, false, instance.backgroundExecutor, instance.uiHandler, task);
    }

    public static void runBackgroundTask(BaseTask task) {
        execute(task);
    }

    public static void runInBackground(BaseTask task) {
        execute(task);
    }

    public static void enqueue(BaseTask task) {
        execute(task);
    }

    /** Cancels the existing background task and schedules the new one. */
    public static Future execute(BaseTask task, Future existing) {
        cancelFuture(existing);
        getInstance();
        return dispatch(true, false, instance.backgroundExecutor, instance.uiHandler, task);
    }

    /** Runs a task on the worker pool and returns its future. */
    public static Future submit(BaseTask task) {
        getInstance();
        return dispatch(true, false, instance.workerPool, instance.uiHandler, task);
    }

    /** Cancels the existing worker-pool task and submits the new one. */
    public static Future resubmit(BaseTask task, Future existing) {
        cancelFuture(existing);
        return submit(task);
    }

    public static Future reschedule(BaseTask task, Future existing) {
        return resubmit(task, existing);
    }

    /** Runs a task on the database thread, posting callbacks to the UI handler. */
    public static void post(BaseTask task) {
        getInstance();
        dispatch(false, false, instance.dbExecutor, instance.uiHandler, task);
    }

    public static void cancel(Future future) {
        cancelFuture(future);
    }

    public static Future execute(boolean useSubmit, boolean inline, ExecutorService executor, Handler handler, BaseTask task) {
        return dispatch(useSubmit, inline, executor, handler, task);
    }

    public static Future submit(boolean useSubmit, boolean inline, ExecutorService executor, Handler handler, BaseTask task) {
        return dispatch(useSubmit, inline, executor, handler, task);
    }

    public static Future schedule(boolean useSubmit, boolean inline, ExecutorService executor, Handler handler, BaseTask task) {
        return dispatch(useSubmit, inline, executor, handler, task);
    }

    public static Future async(boolean useSubmit, boolean inline, ExecutorService executor, Handler handler, BaseTask task) {
        return dispatch(useSubmit, inline, executor, handler, task);
    }
}
