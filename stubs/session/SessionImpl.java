// Plain stand-in for media3-session's internal MediaSessionImpl, named by androidx/camera/core/impl/MultiTypeRunnable (kinds 27, 28 and the default
// kind), which the app never builds.
package session;

import android.view.KeyEvent;

import java.util.HashSet;
import java.util.Set;

public abstract class SessionImpl {
    public Stub stub;
    public SessionTokenInfo token;
    public CommandDispatcher dispatcher;
    public Object notificationCallback;

    public abstract boolean isNotificationController(ControllerEntry controller);

    public abstract boolean handleKeyEvent(KeyEvent keyEvent, boolean fromMediaButton);

    /** The session's binder stub and its connected controllers. */
    public static class Stub {
        public final Set<ControllerEntry> connections = new HashSet<>();
    }
}
