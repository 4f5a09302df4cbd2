package app.player;

import android.os.SystemClock;

import androidx.media3.common.C;
import androidx.media3.common.Timeline;
import androidx.media3.common.util.ListenerSet;
import androidx.media3.exoplayer.analytics.AnalyticsListener;

import java.util.concurrent.CopyOnWriteArrayList;

import app.source.MediaPeriodId;

/** Stamps a player's events with the playback state they happened in and hands them to its listeners. */
public final class AnalyticsCollector {
    /** The periods of the player's queue the events are reported against. */
    public static final class PeriodTracker {
        public MediaPeriodId readingPeriodId;
        public MediaPeriodId currentPeriod;
    }

    public final PeriodTracker periodTracker = new PeriodTracker();
    public final CopyOnWriteArrayList<AnalyticsListener> listeners = new CopyOnWriteArrayList<>();
    private final PlayerImpl player;

    public AnalyticsCollector(PlayerImpl player) {
        this.player = player;
    }

    /** The event time in the window of the given period, or of the first window without one. */
    public AnalyticsListener.EventTime generateEventTime(MediaPeriodId periodId) {
        Timeline timeline = player.playbackInfo == null ? Timeline.EMPTY : player.playbackInfo.timeline;
        int windowIndex = 0;
        if (periodId != null && timeline.getIndexOfPeriod(periodId.periodUid) != C.INDEX_UNSET) {
            windowIndex = timeline.getPeriodByUid(periodId.periodUid, new Timeline.Period()).windowIndex;
        }
        return new AnalyticsListener.EventTime(SystemClock.elapsedRealtime(), timeline, windowIndex, null,
                C.TIME_UNSET, timeline, windowIndex, null, C.TIME_UNSET, 0L);
    }

    public void sendEvent(AnalyticsListener.EventTime eventTime, int eventFlag, ListenerSet.Event<AnalyticsListener> event) {
        for (AnalyticsListener listener : listeners) {
            event.invoke(listener);
        }
    }
}
