package app.player;

import android.os.Looper;
import android.view.Surface;

import androidx.media3.common.Player;
import androidx.media3.common.Timeline;
import androidx.media3.common.VideoSize;
import androidx.media3.common.util.Clock;
import androidx.media3.common.util.ListenerSet;
import androidx.media3.exoplayer.analytics.AnalyticsListener;

import java.util.ArrayList;

/**
 * The application side of a player: the playback state last reported by its playback thread, the
 * acks still awaited from it, and the surface it renders to.
 */
public final class PlayerImpl {
    public final AnalyticsCollector analyticsCollector = new AnalyticsCollector(this);
    public final ArrayList<TrackHolder> mediaSourceHolders = new ArrayList<>();
    public final Timeline.Period period = new Timeline.Period();
    public PeriodData playbackInfo;
    public int pendingOperationAcks;
    public boolean pendingDiscontinuity;
    public int pendingDiscontinuityReason;
    public boolean eventFlag;
    public int maskingWindowIndex = -1;
    public long maskingWindowPositionMs;
    public Surface surface;
    public VideoSize videoSize = VideoSize.UNKNOWN;
    public final ListenerSet<Player.Listener> listeners =
            new ListenerSet<>(Looper.getMainLooper(), Clock.DEFAULT, (listener, flags) -> { });

    public PlayerImpl(PeriodData playbackInfo) {
        this.playbackInfo = playbackInfo;
    }

    public void setSurface(Surface surface) {
        this.surface = surface;
    }

    /**
     * Takes the new playback state; a changed timeline is reported to the analytics listeners with
     * timelineChangeReason.
     */
    public void updatePlaybackInfo(PeriodData info, int timelineChangeReason, boolean positionDiscontinuity,
                                   int discontinuityReason, long discontinuityPositionUs,
                                   int mediaItemTransitionReason, boolean seekProcessed) {
        PeriodData previous = playbackInfo;
        playbackInfo = info;
        if (previous == null || !previous.timeline.equals(info.timeline)) {
            AnalyticsListener.EventTime eventTime = analyticsCollector.generateEventTime(info.periodId);
            analyticsCollector.sendEvent(eventTime, AnalyticsListener.EVENT_TIMELINE_CHANGED,
                    listener -> listener.onTimelineChanged(eventTime, timelineChangeReason));
        }
    }
}
