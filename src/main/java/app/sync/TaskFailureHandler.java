/*
 * Bolts continuation that closes the GuideStore's database transaction once a task ends.
 */
package app.sync;

import app.core.AppContext;

import android.content.Context;

import bolts.Continuation;
import bolts.Task;

import app.database.GuideStore;
import app.database.TaskCallback;
import app.database.TravelDatabase;

public final class TaskFailureHandler implements Continuation {

    public final TaskCallback owner;

    public TaskFailureHandler(TaskCallback owner) {
        this.owner = owner;
    }

    @Override
    public final Object then(Task task) {
        // A faulted task resets the session's transaction count to zero, ends the transaction
        // directly and is returned so its failure carries on. Otherwise the store finishes the
        // transaction and null is returned.
        if (task.isFaulted()) {
            final AppContext session = ((GuideStore) owner).session;
            session.transactionCount = 0;
            TravelDatabase.getInstance(session.context).endTransaction();
        }
        else {
            ((GuideStore) owner).finishTransaction();
            task = null;
        }
        return task;
    }
}
