/*
 * Connects a task, an adapter and a change observer to a RecyclerView target. attach installs the
 * adapter and, when a task exists, observes the task's live data with the given lifecycle owner.
 * dispatch forwards messages to the task, and release undoes all four references. onViewAttached
 * and onViewDetached are empty hooks for subclasses.
 */
package app.list.adapter;

import androidx.camera.core.impl.BaseTask;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.LifecycleOwner;
import androidx.media3.session.legacy.MediaBrowserServiceCompat;
import androidx.media3.session.legacy.MediaSessionManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.travel.list.ChangeObserver;
import app.travel.list.CursorTask;
import app.util5.AppUtils;

public abstract class ScreenPresenter {
    /**
     * The fields are untyped and cast where used: task to CursorTask, observer to ChangeObserver,
     * adapter to BaseListAdapter.
     */
    public Object task;
    public Object adapter;
    public Object observer;
    public Object target;

    /**
     * Throws unless the target is inside one of its browser callbacks (onGetRoot, onLoadChildren,
     * onLoadItem, onSearch or onCustomAction).
     */
    public MediaSessionManager.RemoteUserInfo getResultHolder() {
        return ((MediaBrowserServiceCompat) this.target).getCurrentBrowserInfo();
    }

    public ArrayList createEmptyList() {
        return new ArrayList<>();
    }

    public ArrayList createEmptyListFor(Object item) {
        return new ArrayList<>();
    }

    public void release() {
        BaseTask cursorTask = (CursorTask) this.task;
        if (cursorTask != null) {
            // The observer is removed before the task reference is cleared, because afterwards
            // nothing could reach the task to unregister it.
            cursorTask.removeObserver((ChangeObserver) this.observer);
            this.task = null;
        }
        this.observer = null;
        AppUtils.resetRecyclerView((RecyclerView) this.target);
        this.target = null;
        AppUtils.releaseLoader((BaseListAdapter) this.adapter);
        this.adapter = null;
    }

    public void onViewAttached(RecyclerView recyclerView) {
    }

    public void onViewDetached() {
    }

    public void dispatch(Object message) {
        BaseTask cursorTask = (CursorTask) this.task;
        if (cursorTask != null) {
            // With no task set, the message is dropped.
            cursorTask.load(message);
        }
    }

    public void attach(BaseListAdapter baseListAdapter, RecyclerView recyclerView, LifecycleOwner lifecycleOwner) {
        this.adapter = baseListAdapter;
        this.target = recyclerView;
        recyclerView.setAdapter(baseListAdapter);
        BaseTask cursorTask = (CursorTask) this.task;
        // The observer is registered only when a task exists, and it follows the lifecycle owner's
        // state from then on.
        if (cursorTask != null) {
            ((MutableLiveData) cursorTask.a_3).observe(lifecycleOwner, (ChangeObserver) this.observer);
        }
        onViewAttached(recyclerView);
    }
}
