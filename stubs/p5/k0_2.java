// Plain stand-in for media3-session's internal session task, named by app/geofence2/ActionCallback (p),
// which the app never builds.
package p5;

import android.os.RemoteException;

public interface k0_2 {
    void p(o_2 callback, int sequenceNumber) throws RemoteException;
}
