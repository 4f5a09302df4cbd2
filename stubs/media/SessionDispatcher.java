// Plain stand-in for media3-session's internal controller task of the session stub, named by com/google/firebase/firestore/core/e_2 (kind 9), which the
// app never builds.
package media;

import java.util.List;

public interface SessionDispatcher {
    void dispatch(SessionState state, SessionRequest request, List items);
}
