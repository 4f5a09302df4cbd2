package app.compat3;

import java.util.List;

/**
 * A camera capture session as its registry sees it: registry holds the lock (c), the open
 * sessions (d) and the closing ones (e); stateCallback hears when the session closes and finishes.
 */
public class Counters {
    public androidx.appcompat.widget.z_2 registry;
    public StateCallback stateCallback;
    public List heldSurfaces;
    public boolean closed;

    public interface StateCallback {
        void onClosed(Counters session);

        void onFinished(Counters session);
    }

    /** Marks the session closed and lets go of the surfaces it still holds. */
    public void finishClose(Counters session) {
        synchronized (registry.c) {
            closed = true;
            if (heldSurfaces != null) {
                heldSurfaces.clear();
                heldSurfaces = null;
            }
        }
    }
}
