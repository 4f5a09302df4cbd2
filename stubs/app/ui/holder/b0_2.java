// Plain stand-in for media3-session's internal MediaSessionCompat implementation, named by
// com/velbevik/view/AppBroadcastReceiver kind 5, which the app never builds.
package app.ui.holder;

import androidx.media3.session.legacy.MediaControllerCompat;

public class b0_2 {
    /** The controller of the session. */
    public MediaControllerCompat a;
}
