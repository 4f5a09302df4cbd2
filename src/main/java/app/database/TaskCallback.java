package app.database;

/**
 * The store that sync tasks write their records through; GuideStore is the one in use.
 */
public interface TaskCallback {
}
