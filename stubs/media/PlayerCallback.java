// Plain stand-in for media3-session's internal MediaSessionStub controller call, named by
// com/google/firebase/firestore/auth/c_2 (dispatch), which the app never builds.
package media;

import android.os.RemoteException;

public interface PlayerCallback {
    void dispatch(SessionBinder binder, int index) throws RemoteException;
}
