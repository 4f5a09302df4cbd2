package app.media.compat;

import android.os.Messenger;

/** The callbacks a browser client registered with the service, reached through its messenger. */
public final class ServiceCallbacks {
    public final Messenger callbackMessenger;

    public ServiceCallbacks(Messenger callbackMessenger) {
        this.callbackMessenger = callbackMessenger;
    }
}
