// Plain stand-in for the install-referrer library's InstallReferrerServiceConnection (library not on the class
// path), named by app/core/MultiSourceCache.startConnection: on connect it keeps the service and reports 0.
package referrer;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import app.core.MultiSourceCache;
import listener.MarkerList;
import remote.ReferrerServiceProxy;

public final class ReferrerServiceConnection implements ServiceConnection {
    private final MultiSourceCache client;
    private final MarkerList listener;

    public ReferrerServiceConnection(MultiSourceCache client, MarkerList listener) {
        this.client = client;
        this.listener = listener;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        client.output = new ReferrerServiceProxy(service);
        client.connectionState = 2;
        listener.onResult(0);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        client.output = null;
        client.connectionState = 0;
    }
}
