package concurrent;

import java.util.ArrayList;

/**
 * The camera coordinator's state: the operating mode (1 single camera, 2 concurrent cameras), the
 * listeners told of a mode change, and the cameras active in concurrent mode.
 */
public final class ConcurrentCameraState {
    public int operatingMode;
    public final ArrayList modeListeners = new ArrayList();
    public final ArrayList activeCameraInfos = new ArrayList();
}
