// Plain stand-in for media3-session's internal MediaNotificationManager.MediaControllerListener, named by androidx/camera/core/impl/MultiTypeRunnable
// (default kind) and com/google/firebase/firestore/core/e_2 (kind 5), which the app never builds.
package session;

import androidx.media3.common.Player;
import androidx.media3.session.MediaSessionService;

public class ControllerListener implements Player.Listener {
    public final MediaSessionService service;
    public final SessionHandle session;

    public ControllerListener(MediaSessionService service, SessionHandle session) {
        this.service = service;
        this.session = session;
    }

    /** Told once the controller connected, whether the session's notification should show. */
    public void onConnected(boolean shouldShowNotification) {
    }
}
