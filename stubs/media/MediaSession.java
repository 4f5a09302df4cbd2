// Plain stand-in for media3-session's internal MediaSessionImpl, named by com/google/firebase/firestore/core/e_2 (kinds 7 to 9), which the app never
// builds.
package media;

import androidx.media3.session.SessionToken;

import com.google.common.collect.ImmutableList;

public class MediaSession {
    public boolean closed;
    public SessionHost.RequestQueue callbacks;
    public SessionState state;
    public ImmutableList defaults;
    public Token token;
    public Object options;
    public boolean trustedOnly;

    public static boolean isTrusted(SessionRequest request) {
        return request.trusted;
    }

    public boolean isClosed() {
        return closed;
    }

    public SessionResult resolve(SessionRequest request) {
        return callbacks.create(request);
    }

    public static class Token {
        public SessionToken data;
    }
}
