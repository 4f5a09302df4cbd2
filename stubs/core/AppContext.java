// Plain stand-in for media3's MediaMetricsListener.PendingFormatUpdate (private), named by
// app/media/TaggedDelegate (invoke kind 22), which the app never builds.
package core;

public final class AppContext {
    public final Object value;
    public final int reason;
    public final String sessionId;
    public final int kind;

    public AppContext(Object value, int reason, String sessionId, int kind) {
        this.value = value;
        this.reason = reason;
        this.sessionId = sessionId;
        this.kind = kind;
    }
}
