// Plain stand-in for media3-session's internal MediaNotificationManager, named by androidx/camera/core/impl/MultiTypeRunnable (kind 26 and the
// default kind) and com/google/firebase/firestore/core/e_2 (kinds 4 and 5), which the app never builds.
package session;

import androidx.media3.session.MediaSessionService;

import android.os.Handler;

import java.util.HashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.Future;

public class NotificationControllerManager {
    public MediaSessionService service;
    public Executor executor;
    /** The controller future of each session. */
    public final HashMap controllers = new HashMap();
    public Handler handler;

    /** The session's controller once its future has completed; null before or when it failed. */
    public MediaPlayer findPlayer(SessionHandle session) {
        Future future = (Future) controllers.get(session);
        if (future == null || !future.isDone()) {
            return null;
        }
        try {
            return (MediaPlayer) future.get();
        } catch (Exception e) {
            return null;
        }
    }
}
