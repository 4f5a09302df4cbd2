package app.playback;

import app.player.PeriodData;

/** A playback state sent by a player's playback thread, with the operations it acknowledges. */
public final class PlaybackInfo {
    public PeriodData info;
    public int operationAcks;
    public boolean positionDiscontinuity;
    public int discontinuityReason;

    public PlaybackInfo(PeriodData info) {
        this.info = info;
    }
}
