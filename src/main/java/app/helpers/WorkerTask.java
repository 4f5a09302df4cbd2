package app.helpers;

import androidx.camera.core.impl.BaseTask;
import androidx.concurrent.futures.CallbackToFutureAdapter;

import com.velbevik.workers.BaseWorker;

/**
 * Runs a worker's work off the main thread and completes the worker's future with its result,
 * or with the exception the work threw.
 */
public final class WorkerTask extends BaseTask {
    public final int kind;
    public final BaseWorker worker;
    public final CallbackToFutureAdapter.Completer completer;

    public WorkerTask(BaseWorker worker, CallbackToFutureAdapter.Completer completer, int kind) {
        this.kind = kind;
        this.worker = worker;
        this.completer = completer;
    }

    @Override
    public Object doInBackground() {
        try {
            completer.set(worker.getEmptyData());
        } catch (Throwable e) {
            completer.setException(e);
        }
        return null;
    }
}
