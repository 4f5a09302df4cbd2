package app.media;

import android.os.IBinder;
import android.os.Messenger;

import java.util.HashMap;

/** Drops a client's connection from a browser service once the client unregisters its callbacks. */
public final class CallbackRemoval {
    /** The service side: one connection per client, keyed by the binder of the client's messenger. */
    public static final class Service {
        public final HashMap<IBinder, Object> connections = new HashMap<>();
    }

    /** The callbacks a client registered, reached through its messenger. */
    public static final class Callbacks {
        public final Messenger messenger;

        public Callbacks(Messenger messenger) {
            this.messenger = messenger;
        }
    }

    public final Service service;
    public final Callbacks callbacks;

    public CallbackRemoval(Service service, Callbacks callbacks) {
        this.service = service;
        this.callbacks = callbacks;
    }
}
