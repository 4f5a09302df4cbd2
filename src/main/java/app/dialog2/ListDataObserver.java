/*
 * LiveData for RecyclerDialogFragment. Constructing it queues a TaskDispatcher on the image pool,
 * and onListLoaded publishes a list with setValue, so that call must happen on the main thread.
 */
package app.dialog2;

import java.util.List;

import app.executor2.BackgroundExecutor;
import app.guide.TaskDispatcher;
import app.live.GatedMutableLiveData;

public final class ListDataObserver extends GatedMutableLiveData {
    public final RecyclerDialogFragment owner;

    public ListDataObserver(RecyclerDialogFragment owner) {
        this.owner = owner;

        BackgroundExecutor.runOnImagePool(new TaskDispatcher(this, 8));
    }

    /** Publishes the list the background load returned. */
    public final void onListLoaded(List items) {
        setValue(items);
    }

}
