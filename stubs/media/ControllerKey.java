// Plain stand-in for media3-session's internal session binder handed to a connecting controller, named by com/google/firebase/firestore/core/e_2
// (kind 7), which the app never builds.
package media;

public class ControllerKey {
    public final int sessionId;

    public ControllerKey(int sessionId) {
        this.sessionId = sessionId;
    }
}
