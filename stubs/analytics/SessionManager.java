// Plain stand-in for media3's DefaultPlaybackSessionManager internals (private fields and methods), named by
// app/media/TaggedDelegate (onEvent, invoke kind 22), which the app never builds.
package analytics;

import androidx.media3.common.Timeline;
import androidx.media3.exoplayer.analytics.AnalyticsListener;
import androidx.media3.exoplayer.source.MediaSource;

import java.util.HashMap;

public class SessionManager {
    public MetricsListener listener;
    public Timeline timeline = Timeline.EMPTY;
    public final HashMap<String, SessionRecord> sessions = new HashMap<>();
    public String currentSessionId;

    public void deactivate(SessionRecord record) {
    }

    public void refresh(AnalyticsListener.EventTime eventTime) {
    }

    public void update(AnalyticsListener.EventTime eventTime) {
    }

    public String getSessionId(Timeline timeline, MediaSource.MediaPeriodId periodId) {
        return null;
    }
}
