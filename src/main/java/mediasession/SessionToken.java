package mediasession;

import android.media.session.MediaSession;
import android.os.RemoteException;

public final class SessionToken {
    /** The session's side channel, when the session offers one. */
    public interface ExtraSession {
        PlaybackInfo getPlaybackState() throws RemoteException;

        void registerStub(compat.CallbackStub stub) throws RemoteException;
    }

    public final MediaSession.Token token;
    private ExtraSession extraSession;

    public SessionToken(MediaSession.Token token, ExtraSession extraSession) {
        this.token = token;
        this.extraSession = extraSession;
    }

    public synchronized ExtraSession extraBinder() {
        return extraSession;
    }
}
