// Plain stand-in for media3-session's internal MediaController implementation, named by
// com/google/firebase/firestore/auth/c_2 (onStateChanged), which the app never builds.
package media;

import android.os.Handler;

public class MediaPlayer {
    public Handler handler;
    public PlaybackController controller;
}
