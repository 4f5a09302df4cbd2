package concurrent;

import androidx.annotation.Nullable;

import app.futures.ListenerNode;
import app.futures.PendingResult;
import app.futures.WaiterNode;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.locks.LockSupport;

/**
 * A future settled once, by a value, a failure, a cancellation or another future. Until then value
 * is null (or the pending future it follows); listeners run once it is settled.
 */
public class WorkerResult<V> extends PendingResult implements TaskFuture<V> {

    /** The value held after a failure. */
    public static final class Failure {
        public final Throwable exception;

        Failure(Throwable exception) {
            this.exception = exception;
        }
    }

    private static final Object NULL = new Object();

    @Override
    public final V get() throws InterruptedException, ExecutionException {
        while (true) {
            Object current = value;
            if (current != null && !(current instanceof TaskFuture)) {
                return valueOf(current);
            }
            WaiterNode waiter = new WaiterNode();
            waiter.thread = Thread.currentThread();
            synchronized (this) {
                current = value;
                if (current != null && !(current instanceof TaskFuture)) {
                    return valueOf(current);
                }
                waiter.next = waiters;
                waiters = waiter;
            }
            LockSupport.park(this);
            if (Thread.interrupted()) {
                removeWaiter(waiter);
                throw new InterruptedException();
            }
        }
    }

    @Override
    public final V get(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
        long deadline = System.nanoTime() + unit.toNanos(timeout);
        while (true) {
            Object current = value;
            if (current != null && !(current instanceof TaskFuture)) {
                return valueOf(current);
            }
            long remaining = deadline - System.nanoTime();
            if (remaining <= 0L) {
                throw new TimeoutException();
            }
            WaiterNode waiter = new WaiterNode();
            waiter.thread = Thread.currentThread();
            synchronized (this) {
                current = value;
                if (current != null && !(current instanceof TaskFuture)) {
                    return valueOf(current);
                }
                waiter.next = waiters;
                waiters = waiter;
            }
            LockSupport.parkNanos(this, remaining);
            removeWaiter(waiter);
            if (Thread.interrupted()) {
                throw new InterruptedException();
            }
        }
    }

    @SuppressWarnings("unchecked")
    private V valueOf(Object current) throws ExecutionException {
        if (current instanceof WorkerCancelled) {
            CancellationException exception = new CancellationException("Task was cancelled.");
            exception.initCause(((WorkerCancelled) current).cause);
            throw exception;
        }
        if (current instanceof Failure) {
            throw new ExecutionException(((Failure) current).exception);
        }
        return current == NULL ? null : (V) current;
    }

    private synchronized void removeWaiter(WaiterNode node) {
        node.thread = null;
        WaiterNode previous = null;
        for (WaiterNode waiter = waiters; waiter != null; waiter = waiter.next) {
            if (waiter == node) {
                if (previous == null) {
                    waiters = waiter.next;
                } else {
                    previous.next = waiter.next;
                }
                return;
            }
            previous = waiter;
        }
    }

    @Override
    public final boolean isDone() {
        Object current = value;
        return current != null && !(current instanceof TaskFuture);
    }

    @Override
    public final boolean isCancelled() {
        return value instanceof WorkerCancelled;
    }

    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        Object pending;
        synchronized (this) {
            if (isDone()) {
                return false;
            }
            pending = value;
            value = new WorkerCancelled(mayInterruptIfRunning, null);
        }
        if (mayInterruptIfRunning) {
            interruptTask();
        }
        if (pending instanceof Future) {
            ((Future<?>) pending).cancel(mayInterruptIfRunning);
        }
        complete();
        return true;
    }

    protected void interruptTask() {
    }

    @Override
    public final void addListener(Runnable listener, Executor executor) {
        synchronized (this) {
            if (!isDone()) {
                ListenerNode node = new ListenerNode(listener, executor);
                node.next = listeners;
                listeners = node;
                return;
            }
        }
        executeListener(listener, executor);
    }

    public boolean set(@Nullable V result) {
        return settle(result == null ? NULL : result);
    }

    public boolean setException(Throwable exception) {
        return settle(new Failure(exception));
    }

    /** Follows the other future: this one settles as it does. */
    public boolean setFuture(final TaskFuture<? extends V> future) {
        synchronized (this) {
            if (value != null) {
                if (value instanceof WorkerCancelled) {
                    future.cancel(((WorkerCancelled) value).interrupted);
                }
                return false;
            }
            value = future;
        }
        future.addListener(() -> {
            Object settled;
            try {
                V result = future.get();
                settled = result == null ? NULL : result;
            } catch (CancellationException e) {
                settled = new WorkerCancelled(false, e);
            } catch (ExecutionException e) {
                settled = new Failure(e.getCause() != null ? e.getCause() : e);
            } catch (Throwable e) {
                settled = new Failure(e);
            }
            synchronized (WorkerResult.this) {
                if (value != future) {
                    return;
                }
                value = settled;
            }
            complete();
        }, DirectExecutor.INSTANCE);
        return true;
    }

    private boolean settle(Object settled) {
        synchronized (this) {
            if (value != null) {
                return false;
            }
            value = settled;
        }
        complete();
        return true;
    }

    private void complete() {
        WaiterNode waiter;
        ListenerNode listener;
        synchronized (this) {
            waiter = waiters;
            waiters = null;
            listener = listeners;
            listeners = null;
        }
        for (; waiter != null; waiter = waiter.next) {
            Thread thread = waiter.thread;
            if (thread != null) {
                waiter.thread = null;
                LockSupport.unpark(thread);
            }
        }
        afterDone();
        ListenerNode reversed = null;
        while (listener != null) {
            ListenerNode next = listener.next;
            listener.next = reversed;
            reversed = listener;
            listener = next;
        }
        for (; reversed != null; reversed = reversed.next) {
            executeListener(reversed.task, reversed.executor);
        }
    }

    protected void afterDone() {
    }

    private static void executeListener(Runnable listener, Executor executor) {
        try {
            executor.execute(listener);
        } catch (RuntimeException e) {
            System.err.println("RuntimeException while executing runnable " + listener + " with executor " + executor);
        }
    }
}
