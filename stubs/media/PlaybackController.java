// Plain stand-in for media3-session's internal controller of a MediaController, named by
// com/google/firebase/firestore/auth/c_2 (onStateChanged), which the app never builds.
package media;

public interface PlaybackController {
    void reset();
}
