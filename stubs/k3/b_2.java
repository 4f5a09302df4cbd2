// Plain stand-in for media3's internal Log, named by app/geofence2/ActionCallback (b),
// which the app never builds.
package k3;

import android.util.Log;

public final class b_2 {
    public static void F(String message) {
        Log.w("MediaSessionLegacyStub", message);
    }
}
