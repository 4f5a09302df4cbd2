// Plain stand-in for media3-session's in-process binder carrying the connection state, named by com/google/firebase/firestore/core/e_2 (kind 7), which
// the app never builds.
package media;

import android.os.Binder;

public class InfoHolder extends Binder {
    public final ConnectionInfo info;

    public InfoHolder(ConnectionInfo info) {
        this.info = info;
    }
}
