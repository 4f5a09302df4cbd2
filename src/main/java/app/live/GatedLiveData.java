/*
 * Drops both setValue and postValue while inactive: the running flag starts true, turns false in
 * onInactive and true again in onActive. Subclasses supply refresh from Refreshable.
 */
package app.live;

import androidx.lifecycle.MutableLiveData;

import app.task.Observer;

/**
 * LiveData that drops updates while inactive and supports manual refresh.
 */
public abstract class GatedLiveData extends MutableLiveData implements Refreshable, Observer {
    public boolean running = true;

    @Override
    public final void onActive() {
        running = true;
    }

    @Override
    public final void onInactive() {
        running = false;
    }

    @Override
    public final void postValue(Object value) {
        if (!running) {
            return;
        }
        super.postValue(value);
    }

    @Override
    public final boolean isRunning() {
        return running;
    }

    @Override
    public final void setValue(Object value) {
        if (!running) {
            return;
        }
        super.setValue(value);
    }
}
