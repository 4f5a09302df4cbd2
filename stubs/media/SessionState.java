// Plain stand-in for media3-session's internal session state (player wrapper), named by com/google/firebase/firestore/core/e_2 (kinds 7 and 9), which
// the app never builds.
package media;

public class SessionState {
    public int sessionId;
    public Object playbackStats;

    public int getSessionId() {
        return sessionId;
    }

    public Object getPlaybackStats() {
        return playbackStats;
    }
}
