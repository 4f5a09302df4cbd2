// Plain stand-in for media3-session's MediaSession.ControllerInfo (its remote user info is package-private), named by
// androidx/camera/core/impl/MultiTypeRunnable (kinds 27, 28), which the app never builds.
package session;

import androidx.media.MediaSessionManager.RemoteUserInfo;

public class ControllerEntry {
    public RemoteUserInfo identity;
}
