package app.records;

/**
 * Reflective access to record classes.
 */
public final class AccessHelper {
}
