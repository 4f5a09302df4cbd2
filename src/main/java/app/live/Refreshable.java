package app.live;

/**
 * Interface for LiveData that can trigger a fresh data pull on demand.
 */
public interface Refreshable {
    /**
     * Called to pull fresh data on demand rather than waiting for the next change.
     */
    void refresh();
}
