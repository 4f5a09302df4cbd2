package app.rpc;

/** The options of one call; the default has none set. */
public final class CallConfig {
    public static final CallConfig DEFAULT = new CallConfig();
}
