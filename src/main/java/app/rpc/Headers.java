package app.rpc;

/** The metadata sent with a call or its trailers; a new instance carries none. */
public final class Headers {
}
