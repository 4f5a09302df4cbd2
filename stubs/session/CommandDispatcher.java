// Plain stand-in for media3-session's internal MediaSessionLegacyStub command dispatch, named by androidx/camera/core/impl/MultiTypeRunnable (kind 28),
// which the app never builds.
package session;

import androidx.media.MediaSessionManager.RemoteUserInfo;

public abstract class CommandDispatcher {
    public abstract void dispatch(int commandCode, CommandTask task, RemoteUserInfo remoteUserInfo, boolean fromMediaButton);
}
