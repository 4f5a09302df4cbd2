// Plain stand-in for media3-session's internal MediaSessionStub, named by com/google/firebase/firestore/core/e_2 (kind 7), which the app never builds.
package media;

import java.util.HashSet;
import java.util.Set;

import app.bridge.GuideViews;

public class ControllerHost {
    public GuideViews guides;
    public final Set pendingRequests = new HashSet();

    public ControllerKey createKey(int sessionId) {
        return new ControllerKey(sessionId);
    }
}
