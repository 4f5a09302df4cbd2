package pooling;

import androidx.customview.poolingcontainer.PoolingContainerListener;

import java.util.ArrayList;

/** The pooling-container listeners kept in a view's tag, released together. */
public final class PoolingContainerListenerHolder {
    public final ArrayList<PoolingContainerListener> listeners = new ArrayList<>();

    public void addListener(PoolingContainerListener listener) {
        listeners.add(listener);
    }

    public void removeListener(PoolingContainerListener listener) {
        listeners.remove(listener);
    }
}
