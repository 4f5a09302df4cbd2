package session;

import android.content.Context;
import android.content.ServiceConnection;

import java.util.ArrayList;
import java.util.List;

/** Binds a controller to the session service; calls made before the binding wait in pendingCalls. */
public final class SessionServiceConnector {

    public static final class PendingCalls {
        public final List<Runnable> calls = new ArrayList<>();
    }

    public final Context context;
    public ServiceConnection connection;
    public final PendingCalls pendingCalls = new PendingCalls();

    public SessionServiceConnector(Context context) {
        this.context = context;
    }
}
