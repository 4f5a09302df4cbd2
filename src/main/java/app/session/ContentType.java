package app.session;

/** A controller connected to a session: its session id and where command results are sent. */
public final class ContentType {
    public final int sessionId;
    public final ResultCallback callback;

    public ContentType(int sessionId, ResultCallback callback) {
        this.sessionId = sessionId;
        this.callback = callback;
    }
}
