// Plain stand-in for media3-exoplayer's internal DefaultAnalyticsCollector.MediaPeriodQueueTracker, named by
// androidx/camera/core/impl/h0_2 (kind 22), which the app never builds.
package analytics;

import androidx.media3.common.Player;
import androidx.media3.common.Timeline;
import androidx.media3.exoplayer.source.MediaSource.MediaPeriodId;

import com.google.common.collect.ImmutableList;

public abstract class PeriodQueue {
    /** The period scratch object. */
    public Object b;
    /** The queue of media periods. */
    public Object c;
    /** The period the player is playing. */
    public Object e;
    /** The first period of the queue. */
    public Object f;
    /** The period being read. */
    public Object g;

    /** The queue's period the player is playing, if it is in the queue (this stand-in finds none). */
    public static MediaPeriodId e(Player player, ImmutableList queue, MediaPeriodId playingPeriod, Timeline.Period period) {
        return null;
    }

    /** Updates the periods' timelines. */
    public abstract void m(Timeline timeline);
}
