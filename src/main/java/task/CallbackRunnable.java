package task;

import android.content.BroadcastReceiver;
import android.net.ConnectivityManager;

import app.network.ConnectivityMonitor;

/**
 * Undoes a connectivity registration of the monitor. Kind 1 unregisters the network callback from
 * the ConnectivityManager, kind 2 the broadcast receiver from the context.
 */
public final class CallbackRunnable implements Runnable {
    public final ConnectivityMonitor monitor;
    public final Object callback;
    public final int kind;

    public CallbackRunnable(ConnectivityMonitor monitor, Object callback, boolean unused, int kind) {
        this.monitor = monitor;
        this.callback = callback;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 1:
                monitor.connectivityManager.unregisterNetworkCallback((ConnectivityManager.NetworkCallback) callback);
                break;
            default:
                monitor.context.unregisterReceiver((BroadcastReceiver) callback);
                break;
        }
    }
}
