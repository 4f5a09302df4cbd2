package workimpl;

import androidx.work.ExistingWorkPolicy;
import androidx.work.Operation;
import androidx.work.PeriodicWorkRequest;
import androidx.work.impl.WorkContinuationImpl;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.Collections;

import app.database2.WorkManagerHelper;
import concurrent.DirectExecutor;
import concurrent.WorkerState;

/** Enqueues the periodic request anew under the name, and settles the operation with the outcome. */
public final class UpdateWorkTask implements UpdateFallback {
    private final PeriodicWorkRequest request;
    private final WorkManagerHelper workManager;
    private final String name;
    private final WorkerState operation;

    public UpdateWorkTask(PeriodicWorkRequest request, WorkManagerHelper workManager, String name, WorkerState operation) {
        this.request = request;
        this.workManager = workManager;
        this.name = name;
        this.operation = operation;
    }

    @Override
    public void invoke() {
        final ListenableFuture<Operation.State.SUCCESS> result = new WorkContinuationImpl(workManager.impl, name,
                ExistingWorkPolicy.KEEP, Collections.singletonList(request)).enqueue().getResult();
        result.addListener(() -> {
            try {
                operation.set(result.get());
            } catch (Exception e) {
                operation.set(new Operation.State.FAILURE(e.getCause() != null ? e.getCause() : e));
            }
        }, DirectExecutor.INSTANCE);
    }
}
