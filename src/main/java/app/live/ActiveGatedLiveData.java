/*
 * Gates setValue on a running flag that starts true, opens in onActive and closes in onInactive or
 * in an explicit stop. While the flag is false every setValue is dropped, and isRunning reports
 * the flag through the Observer interface.
 */
package app.live;

import androidx.lifecycle.LiveData;

import app.task.Observer;

public abstract class ActiveGatedLiveData extends LiveData implements Observer {
    public boolean running;

    public ActiveGatedLiveData() {
        super();
        running = true;
    }

    @Override
    public void onActive() {
        running = true;
    }

    @Override
    public void onInactive() {
        running = false;
    }

    /** Stops accepting values until the next onActive. */
    public void stop() {
        running = false;
    }

    @Override
    public final boolean isRunning() {
        return this.running;
    }

    @Override
    public final void setValue(Object value) {
        if (!running) {
            return;
        }
        super.setValue(value);
    }
}
