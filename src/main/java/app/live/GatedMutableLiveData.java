package app.live;

import androidx.lifecycle.f0_2;

import dd.Observer;

/**
 * Same running gate as GatedLiveData, covering both i and l, but not Refreshable.
 */
public class GatedMutableLiveData extends f0_2 implements Observer {
    public boolean running;

    public GatedMutableLiveData() {
        super();
        running = true;
    }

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
