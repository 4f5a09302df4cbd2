package app.player;

import androidx.media3.common.Timeline;

import app.source.MediaPeriodId;

/** What a player plays at one moment: its timeline, the period and the positions asked and reached in it. */
public final class PeriodData {
    public final Timeline timeline;
    public final MediaPeriodId periodId;
    public final long requestedPositionUs;
    public final long contentPositionUs;

    public PeriodData(Timeline timeline, MediaPeriodId periodId, long requestedPositionUs, long contentPositionUs) {
        this.timeline = timeline;
        this.periodId = periodId;
        this.requestedPositionUs = requestedPositionUs;
        this.contentPositionUs = contentPositionUs;
    }
}
