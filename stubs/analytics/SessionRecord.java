// Plain stand-in for media3's DefaultPlaybackSessionManager.SessionDescriptor (private), named by
// app/media/TaggedDelegate (onEvent), which the app never builds.
package analytics;

import androidx.media3.common.Timeline;
import androidx.media3.exoplayer.analytics.AnalyticsListener;

public class SessionRecord {
    public String id;
    public boolean created;
    public boolean active;

    public boolean resolveTimeline(Timeline previous, Timeline current) {
        return false;
    }

    public boolean isFinishedBy(AnalyticsListener.EventTime eventTime) {
        return true;
    }
}
