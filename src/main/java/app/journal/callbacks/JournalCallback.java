/*
 * Declares onComplete, a callback with no arguments and no result, for implementers to run.
 */
package app.journal.callbacks;

public interface JournalCallback {
    void onComplete();
}
