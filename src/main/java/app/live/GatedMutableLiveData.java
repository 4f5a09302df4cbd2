/*
 * Works as a concrete MutableLiveData that ignores setValue and postValue whenever its running
 * flag is false. The flag starts true and follows onActive and onInactive, and publish is the
 * entry point for callers on any thread.
 */
package app.live;

import androidx.lifecycle.MutableLiveData;

import app.task.Observer;

public class GatedMutableLiveData extends MutableLiveData implements Observer {
    public boolean running;

    public GatedMutableLiveData() {
        super();
        running = true;
    }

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

    /** Hands a new value to the observers, from any thread. */
    public final void publish(Object value) {
        // Goes through postValue rather than setValue so background threads may call it; the value
        // is dropped while inactive.
        postValue(value);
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
