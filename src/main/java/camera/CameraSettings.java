package camera;

import java.util.LinkedHashSet;

/** Which camera to bind: the filters a camera has to pass, in order. */
public final class CameraSettings {
    public LinkedHashSet filters = new LinkedHashSet<>();
}
