// Stand-in for a private internal of media3 (a media source event listener of the player), named by
// app/route/ActionRunnable kind 3: plain type, the app never builds it.
package app.playback;

import app.source.MediaPeriodId;

public interface PlayerMessages {
    void notifyEvent(Integer windowIndex, MediaPeriodId mediaPeriodId, int event);
}
