// Plain stand-in for media3's MediaControllerImplBase.RemoteSessionTask (private), named by
// app/media/TaggedDelegate (sendToRemote), which the app never builds.
package session;

import android.os.RemoteException;

import androidx.media3.session.IMediaSession;

public interface RemoteCall {
    void sendToRemote(IMediaSession session, int sequence) throws RemoteException;
}
