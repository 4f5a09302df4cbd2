/*
 * Runs one of two callback paths for an owner object, chosen by mode. Mode 0 removes the owner
 * from two sets held in its registry while holding the registry's c lock, then calls finishClose
 * and onClosed with the target. Any other mode only calls onFinished with the target. In both
 * paths a null stateCallback throws NullPointerException before any callback is made.
 */
package app.compat3;

import java.util.LinkedHashSet;
import java.util.Objects;

public final class DispatchRunnable implements Runnable {
    public final int mode;
    public final Counters owner;
    public final Counters target;

    public DispatchRunnable(Counters runnable, Counters lifecycle, int i) {
        this.mode = i;
        this.owner = runnable;
        this.target = lifecycle;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.mode) {
            case 0:
                Counters current = this.owner;
                Counters other = this.target;
                androidx.appcompat.widget.z_2 registry = current.registry;
                // Both sets are changed under one lock, so the owner leaves d and e together and
                // the close callbacks run only after the lock is released.
                synchronized (registry.c) {
                    LinkedHashSet set = (LinkedHashSet) registry.d;
                    set.remove(current);
                    LinkedHashSet otherSet = (LinkedHashSet) registry.e;
                    otherSet.remove(current);
                }
                current.finishClose(other);
                Objects.requireNonNull(current.stateCallback);
                current.stateCallback.onClosed(other);
                return;
            default:
                Counters finishing = this.owner;
                Objects.requireNonNull(finishing.stateCallback);
                finishing.stateCallback.onFinished(this.target);
                return;
        }
    }
}
