package app.holder;

/**
 * Handed to the database unpack step alongside its progress callback, for the step's result.
 */
public final class ResultHolder {
}
