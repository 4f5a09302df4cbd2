package app.result;

/**
 * Load state of an item: set once its content is loaded, cleared when the load fails.
 */
public final class Result2 {
    public boolean loaded;
}
