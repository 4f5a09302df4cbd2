package playback;

/** Counts how long the host's playback has been idle, so that it can be flagged after a while. */
public final class PlaybackWatchdog {

    public static final class Host {
        public Object player;
    }

    public final Host host;
    public long idleTimeMs;

    public PlaybackWatchdog(Host host) {
        this.host = host;
    }
}
