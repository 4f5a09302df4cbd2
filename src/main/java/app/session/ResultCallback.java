package app.session;

import android.os.Bundle;
import android.os.RemoteException;

/** The controller side that receives the result of a session command. */
public interface ResultCallback {

    void onSessionResult(int sessionId, int sequenceNumber, Bundle result) throws RemoteException;
}
