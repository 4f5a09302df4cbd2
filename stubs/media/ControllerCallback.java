// Plain stand-in for media3-session's internal IMediaController callback, named by com/google/firebase/firestore/core/e_2 (kind 7), which the app never
// builds.
package media;

import android.os.Bundle;
import android.os.RemoteException;

public interface ControllerCallback {
    void onConnected(int seq, Bundle connectionResult) throws RemoteException;

    void onDisconnected() throws RemoteException;
}
