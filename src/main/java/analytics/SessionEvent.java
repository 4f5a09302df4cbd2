package analytics;

/** One app-session event: its type and when it happened, in epoch milliseconds. */
public final class SessionEvent {
    public final int type;
    public final long timestamp;

    public SessionEvent(int type, long timestamp) {
        this.type = type;
        this.timestamp = timestamp;
    }
}
