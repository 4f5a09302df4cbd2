package cameras;

import core.CameraAccessFailure;
import java.util.List;

public interface CameraLookup {
    List<String> getCameraIds() throws CameraAccessFailure;

    Object getCameraInfo(String id) throws CameraAccessFailure;
}
