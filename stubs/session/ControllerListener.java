// Plain stand-in for media3-session's internal MediaNotificationManager.MediaControllerListener, named by androidx/camera/core/impl/h0_2
// (default kind), which the app never builds.
package session;

import androidx.media3.session.MediaSessionService;

public class ControllerListener {
    public final MediaSessionService service;
    public final SessionHandle session;

    public ControllerListener(MediaSessionService service, SessionHandle session) {
        this.service = service;
        this.session = session;
    }
}
