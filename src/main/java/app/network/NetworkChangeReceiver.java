/*
 * A BroadcastReceiver that tracks whether the active network is connected and calls retry on the
 * monitor's delegate channel only when the state goes from disconnected to connected. connected
 * starts false, so the first broadcast showing a connection triggers a retry.
 */
package app.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class NetworkChangeReceiver extends BroadcastReceiver {
    public final ConnectivityMonitor monitor;
    public boolean connected = false;

    public NetworkChangeReceiver(ConnectivityMonitor monitor) {
        this.monitor = monitor;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        boolean isConnected;
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) context.getSystemService("connectivity")).getActiveNetworkInfo();
        boolean wasConnected = this.connected;
        // No active network counts as disconnected.
        if (activeNetworkInfo == null || !activeNetworkInfo.isConnected()) {
            isConnected = false;
        } else {
            isConnected = true;
        }
        // Updated on every broadcast, so for the states false, true, true, retry runs only once.
        this.connected = isConnected;
        // The channel is only notified when connectivity comes back.
        if (isConnected && !wasConnected) {
            this.monitor.delegate.retry();
        }
    }
}
