package futures;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The list of the values of several futures, in their order. When all must succeed, the first
 * failure fails the list; otherwise a failed future gives null in its slot.
 */
public final class ListFuture extends FutureChain<Object> {
    public final ResultFuture resultFuture;
    private final List<? extends ListenableFuture<?>> futures;

    public ListFuture(List<? extends ListenableFuture<?>> futures, boolean allMustSucceed, Executor executor) {
        this(new ResultFuture(), futures, allMustSucceed, executor);
    }

    private ListFuture(ResultFuture resultFuture, List<? extends ListenableFuture<?>> futures, final boolean allMustSucceed,
            Executor executor) {
        super(resultFuture);
        this.resultFuture = resultFuture;
        this.futures = futures;
        final Object[] values = new Object[futures.size()];
        final AtomicInteger remaining = new AtomicInteger(futures.size());
        if (futures.isEmpty()) {
            resultFuture.complete(new ArrayList<>());
            return;
        }
        for (int i = 0; i < futures.size(); i++) {
            final int index = i;
            final ListenableFuture<?> future = futures.get(i);
            future.addListener(() -> {
                try {
                    values[index] = FutureUtils.getDone(future);
                } catch (CancellationException e) {
                    if (allMustSucceed) {
                        resultFuture.cancel(false);
                    }
                } catch (ExecutionException e) {
                    if (allMustSucceed) {
                        resultFuture.fail(e.getCause() != null ? e.getCause() : e);
                    }
                } catch (RuntimeException | Error e) {
                    if (allMustSucceed) {
                        resultFuture.fail(e);
                    }
                }
                if (remaining.decrementAndGet() == 0) {
                    resultFuture.complete(new ArrayList<>(Arrays.asList(values)));
                }
            }, executor);
        }
    }

    /** Cancels the list and every future it waits on. */
    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        for (ListenableFuture<?> future : futures) {
            future.cancel(mayInterruptIfRunning);
        }
        return resultFuture.cancel(mayInterruptIfRunning);
    }
}
