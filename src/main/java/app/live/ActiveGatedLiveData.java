package app.live;

import androidx.lifecycle.b0_2;

import dd.Observer;

/**
 * Base LiveData that drops values pushed through l while not running.
 */
public abstract class ActiveGatedLiveData extends b0_2 implements Observer {
    /**
     * Starts true, so values are accepted before g or h is first called.
     */
    public boolean running;

    public ActiveGatedLiveData() {
        super();
        running = true;
    }

    @Override
    public void g() {
        running = true;
    }

    @Override
    public void h() {
        running = false;
    }

    @Override
    public final boolean isRunning() {
        return this.running;
    }

    @Override
    public final void l(Object value) {
        if (!running) {
            return;
        }
        super.l(value);
    }
}
