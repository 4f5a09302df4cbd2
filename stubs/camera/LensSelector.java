// Plain stand-in for camera-core's CameraSelector (camera-core is not served), named by
// app/trip2/TripBase.checkCameraAvailable, which nothing calls.
package camera;

import java.util.LinkedHashSet;

public class LensSelector {
    public static final LensSelector BACK = new LensSelector(1);
    public static final LensSelector FRONT = new LensSelector(0);

    public final Integer lensFacing;

    public LensSelector(Integer lensFacing) {
        this.lensFacing = lensFacing;
    }

    public Integer getLensFacing() {
        return lensFacing;
    }

    public LinkedHashSet<Object> filter(LinkedHashSet<Object> cameras) {
        return new LinkedHashSet<>(cameras);
    }
}
