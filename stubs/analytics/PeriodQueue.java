// Plain stand-in for media3-exoplayer's internal DefaultAnalyticsCollector.MediaPeriodQueueTracker, named by
// androidx/camera/core/impl/MultiTypeRunnable (kind 22), which the app never builds.
package analytics;

import androidx.media3.common.Player;
import androidx.media3.common.Timeline;
import androidx.media3.exoplayer.source.MediaSource.MediaPeriodId;

import com.google.common.collect.ImmutableList;

public abstract class PeriodQueue {
    /** The period scratch object. */
    public Object period;
    /** The queue of media periods. */
    public Object mediaPeriodQueue;
    /** The period the player is playing. */
    public Object currentPlayerMediaPeriod;
    /** The first period of the queue. */
    public Object playingMediaPeriod;
    /** The period being read. */
    public Object readingMediaPeriod;

    /** The queue's period the player is playing, if it is in the queue (this stand-in finds none). */
    public static MediaPeriodId findCurrentPlayerMediaPeriodInQueue(Player player, ImmutableList queue, MediaPeriodId playingPeriod, Timeline.Period period) {
        return null;
    }

    /** Updates the periods' timelines. */
    public abstract void updateMediaPeriodTimelines(Timeline timeline);
}
