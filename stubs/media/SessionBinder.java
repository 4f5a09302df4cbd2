// Plain stand-in for media3-session's internal IMediaSession binder, named by com/google/firebase/firestore/auth/c_2
// (dispatch), which the app never builds.
package media;

import android.os.RemoteException;

public interface SessionBinder {
    void sendCommand(Object callbackStub, int index, int position) throws RemoteException;
}
