// Plain stand-in for media3-session's internal MediaNotificationManager, named by androidx/camera/core/impl/h0_2 (kind 26 and the
// default kind), which the app never builds.
package session;

import androidx.media3.session.MediaSessionService;

import java.util.HashMap;
import java.util.concurrent.Executor;

public class NotificationControllerManager {
    public MediaSessionService service;
    public Executor executor;
    /** The controller future of each session. */
    public final HashMap controllers = new HashMap();
}
