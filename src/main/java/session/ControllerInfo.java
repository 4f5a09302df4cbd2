package session;

import android.os.Bundle;

import androidx.media.MediaSessionManager.RemoteUserInfo;

/** One controller connected to a session: who it is, its versions, trust and callback. */
public final class ControllerInfo {
    public final RemoteUserInfo remoteUserInfo;
    public final int libraryVersion;
    public final int interfaceVersion;
    public final boolean trusted;
    public final ControllerCallback callback;
    public final Bundle connectionHints;

    public ControllerInfo(RemoteUserInfo remoteUserInfo, int libraryVersion, int interfaceVersion, boolean trusted,
            ControllerCallback callback, Bundle connectionHints) {
        this.remoteUserInfo = remoteUserInfo;
        this.libraryVersion = libraryVersion;
        this.interfaceVersion = interfaceVersion;
        this.trusted = trusted;
        this.callback = callback;
        this.connectionHints = connectionHints;
    }

    public String getPackageName() {
        return remoteUserInfo.getPackageName();
    }
}
