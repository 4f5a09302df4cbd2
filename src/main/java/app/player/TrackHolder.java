package app.player;

import androidx.media3.common.Timeline;

/** One media source of a player's playlist, with the timeline it last reported. */
public final class TrackHolder {
    public final Object uid;
    public Timeline timeline;

    public TrackHolder(Object uid, Timeline timeline) {
        this.uid = uid;
        this.timeline = timeline;
    }
}
