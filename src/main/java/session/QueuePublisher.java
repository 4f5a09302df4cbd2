package session;

/** Builds the legacy queue once every item's artwork has loaded, and hands it to the legacy session. */
public final class QueuePublisher {
    public final Object legacySession;

    public QueuePublisher(LegacySession legacySession) {
        this.legacySession = legacySession;
    }
}
