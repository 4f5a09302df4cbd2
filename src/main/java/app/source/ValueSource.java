package app.source;

/**
 * Builds a value on request.
 */
public interface ValueSource {
    Object buildResult();
}
