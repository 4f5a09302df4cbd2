// Plain stand-in for media3's MediaControllerImplBase (package-private), named by
// app/media/TaggedDelegate (applyConnectionState, sendToRemote), which the app never builds.
package session;

import androidx.media3.session.IMediaController;

import java.util.HashSet;
import java.util.Set;

public class MediaControllerImpl {
    public IMediaController controllerStub;
    public PlayerInfo playerInfo;
    public PlayerInfo pendingPlayerInfo;
    public BundlingExclusions pendingExclusions;
    public final Set<Integer> pendingUpdates = new HashSet<>();
    public int sessionVersion;

    public boolean isConnected() {
        return false;
    }

    public void updatePlayerInfo(PlayerInfo oldInfo, PlayerInfo newInfo, Integer timelineReason, Integer playWhenReadyReason,
            Integer discontinuityReason, Integer transitionReason) {
    }
}
