package app.result;

/**
 * Passed along a visit import to carry its outcome; the import itself sets nothing on it.
 */
public final class ResultHolder {
}
