package app.player;

import androidx.media3.common.util.ListenerSet;
import androidx.media3.exoplayer.DecoderCounters;
import androidx.media3.exoplayer.analytics.AnalyticsListener;

/** Tells an analytics listener that the video renderer was disabled, with its final counters. */
public final class CountersEvent implements ListenerSet.Event<AnalyticsListener> {
    public final AnalyticsListener.EventTime eventTime;
    public final DecoderCounters counters;

    public CountersEvent(AnalyticsListener.EventTime eventTime, DecoderCounters counters) {
        this.eventTime = eventTime;
        this.counters = counters;
    }

    @Override
    public void invoke(AnalyticsListener listener) {
        listener.onVideoDisabled(eventTime, counters);
    }
}
