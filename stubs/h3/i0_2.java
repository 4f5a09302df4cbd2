// Plain stand-in for media3's internal player info, named by app/geofence2/ActionCallback (p),
// which the app never builds.
package h3;

import android.os.Bundle;

public class i0_2 {
    public Bundle extras = new Bundle();

    public Bundle c(boolean excludeTimeline) {
        return extras;
    }
}
