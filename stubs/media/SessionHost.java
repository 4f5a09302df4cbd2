// Plain stand-in for media3-session's internal MediaSessionImpl as a connection resolver, named by com/google/firebase/firestore/core/e_2 (kind 6),
// which the app never builds.
package media;

public class SessionHost {
    public RequestQueue requestQueue;

    public interface RequestQueue {
        SessionResult create(SessionRequest request);
    }
}
