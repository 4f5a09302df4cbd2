package app.bridge;

/** A retry step: the reason that names it in markers and the failure to rethrow once retries run out. */
public final class RetryInfo {
    public final Object reason;
    public final Object error;
    public final int kind;

    public RetryInfo(Object reason, Object error, int kind) {
        this.reason = reason;
        this.error = error;
        this.kind = kind;
    }
}
