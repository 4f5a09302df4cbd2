package media;

/** An event of the player that the session shows to its user, once unless it is cancelled first. */
public interface PlaybackEvent {
}
