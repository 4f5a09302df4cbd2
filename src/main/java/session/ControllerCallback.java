package session;

import android.os.IBinder;

/** The channel a session uses to talk back to one connected controller. */
public interface ControllerCallback {

    IBinder asBinder();
}
