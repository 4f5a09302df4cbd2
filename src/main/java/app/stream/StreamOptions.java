package app.stream;

/**
 * Options a transport opens its streams with.
 */
public final class StreamOptions {
}
