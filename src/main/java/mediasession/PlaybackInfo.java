package mediasession;

import android.media.session.PlaybackState;

public final class PlaybackInfo {
    public final int state;
    public final long position;
    public final float speed;
    public final long actions;
    public final long updateTime;

    public PlaybackInfo(int state, long position, float speed, long actions, long updateTime) {
        this.state = state;
        this.position = position;
        this.speed = speed;
        this.actions = actions;
        this.updateTime = updateTime;
    }

    public static PlaybackInfo fromState(PlaybackState state) {
        return new PlaybackInfo(state.getState(), state.getPosition(), state.getPlaybackSpeed(), state.getActions(), state.getLastPositionUpdateTime());
    }
}
