package app.live;

import androidx.lifecycle.f0_2;

import dd.Observer;

/**
 * LiveData that drops updates while inactive and supports manual refresh.
 */
public abstract class GatedLiveData extends f0_2 implements Refreshable, Observer {
    /**
     * Starts true; g and h toggle it, and both i and l drop values while it is false.
     */
    public boolean running = true;

    @Override
    public final void g() {
        running = true;
    }

    @Override
    public final void h() {
        running = false;
    }

    @Override
    public final void i(Object value) {
        if (!running) {
            return;
        }
        super.i(value);
    }

    @Override
    public final boolean isRunning() {
        return running;
    }

    @Override
    public final void l(Object value) {
        if (!running) {
            return;
        }
        super.l(value);
    }
}
