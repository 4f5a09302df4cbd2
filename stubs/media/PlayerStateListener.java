// Plain stand-in for a media3-session internal listener of the controller state, named by
// com/google/firebase/firestore/auth/c_2 (onStateChanged), which the app never builds.
package media;

public interface PlayerStateListener {
    void onStateChanged(PlayerState state);
}
