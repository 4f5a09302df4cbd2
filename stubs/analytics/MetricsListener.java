// Plain stand-in for media3's MediaMetricsListener internals (private fields and methods), named by
// app/media/TaggedDelegate (onEvent, invoke kind 22), which the app never builds.
package analytics;

import android.content.Context;
import android.media.metrics.PlaybackMetrics;
import android.media.metrics.PlaybackSession;

import androidx.media3.common.Format;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.Timeline;
import androidx.media3.exoplayer.analytics.AnalyticsListener;
import androidx.media3.exoplayer.source.MediaSource;

import core.AppContext;

public class MetricsListener {
    public Context context;
    public SessionManager sessionManager;
    public PlaybackSession playbackSession;
    public PlaybackMetrics.Builder metricsBuilder;
    public long startTimeMs;
    public int discontinuityReason;
    public int audioUnderruns;
    public int loadDataType;
    public int networkType;
    public int playbackState;
    public boolean metricsPending;
    public boolean isSeeking;
    public boolean hasFatalError;
    public PlaybackException pendingError;
    public Format currentVideoFormat;
    public Format currentAudioFormat;
    public Format currentTextFormat;
    public AppContext pendingVideoFormat;
    public AppContext pendingAudioFormat;
    public AppContext pendingTextFormat;

    public void updateTimeline(Timeline timeline, MediaSource.MediaPeriodId periodId) {
    }

    public void reportTrackChange(int type, long timeMs, Format format, int reason) {
    }

    public boolean canReport(AppContext pending) {
        return false;
    }

    public void onSessionFinished(AnalyticsListener.EventTime eventTime, String sessionId) {
    }
}
