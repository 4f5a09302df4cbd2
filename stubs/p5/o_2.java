// Plain stand-in for media3-session's internal IMediaController binder, named by app/geofence2/ActionCallback (p),
// which the app never builds.
package p5;

import android.os.Bundle;
import android.os.RemoteException;

public interface o_2 {
    void L(int first, int second, int third, Bundle extras) throws RemoteException;
}
