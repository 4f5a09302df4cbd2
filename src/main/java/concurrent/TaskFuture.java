package concurrent;

import com.google.common.util.concurrent.ListenableFuture;

/** A future of a task's result that takes listeners. */
public interface TaskFuture<V> extends ListenableFuture<V> {
}
