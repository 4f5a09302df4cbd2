/*
 * Resolver given to CallbackToFutureAdapter: kind 0 starts the worker's WorkerTask on the network
 * executor and keeps its future in worker.workFuture, while any other kind completes at once with
 * the worker's notification built from its id and text. The returned string labels the future.
 */
package app.helpers;

import androidx.concurrent.futures.CallbackToFutureAdapter;
import androidx.concurrent.futures.CallbackToFutureAdapter;

import com.velbevik.workers.BaseWorker;

import app.executor2.BackgroundExecutor;

public final class WorkerStarter implements CallbackToFutureAdapter.Resolver {
    public final int kind;
    public final BaseWorker worker;

    public WorkerStarter(BaseWorker worker, int kind) {
        this.kind = kind;
        this.worker = worker;
    }

    @Override
    public Object attachCompleter(CallbackToFutureAdapter.Completer completer) {
        switch (kind) {
            case 0:
                BaseWorker worker = this.worker;
                // The completer is handed to WorkerTask rather than set here, unlike the default
                // branch.
                worker.workFuture = BackgroundExecutor.runOnNetwork(new WorkerTask(worker, completer, 0));
                return "startWork: ".concat(worker.getClass().getSimpleName());

            default:
                BaseWorker worker1 = this.worker;
                completer.set(worker1.createNotification(worker1.getNotificationId(), worker1.getNotificationText()));
                return worker1.getClass().getSimpleName();
        }
    }
}
