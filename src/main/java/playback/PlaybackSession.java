package playback;

/** The playback a watchdog looks after: its player messages and whether it went idle too long. */
public final class PlaybackSession {
    public Object messages;
    public boolean idleTimeout;
}
