// Plain stand-in for media3-session's internal controller state (MediaControllerImplBase), named by
// com/google/firebase/firestore/auth/c_2 (onStateChanged, dispatch), which the app never builds.
package media;

import com.google.common.collect.ImmutableList;

public class PlayerState {
    public boolean connected;
    public ImmutableList selectedItems;
    public ImmutableList originalItems;
    public Object primaryFilter;
    public Object secondaryFilter;
    public MediaPlayer player;
    public Object callbackStub;

    public boolean isConnected() {
        return connected;
    }
}
