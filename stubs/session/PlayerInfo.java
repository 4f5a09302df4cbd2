// Plain stand-in for media3's session PlayerInfo (package-private), named by
// app/media/TaggedDelegate (invoke, applyConnectionState), which the app never builds.
package session;

import androidx.media3.common.MediaItem;
import androidx.media3.common.Player;
import androidx.media3.common.Timeline;

public class PlayerInfo {
    public Player.PositionInfo oldPosition;
    public Player.PositionInfo newPosition;
    public Timeline timeline = Timeline.EMPTY;
    public MediaItem currentMediaItem;
    public int discontinuityReason;
    public int mediaItemTransitionReason;
    public int timelineChangeReason;
    public int playWhenReadyChangeReason;
    public boolean playWhenReady;

    public MediaItem getCurrentMediaItem() {
        return currentMediaItem;
    }
}
