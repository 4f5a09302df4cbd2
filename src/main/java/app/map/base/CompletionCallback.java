/*
 * One-method callback used to signal that some work has finished.
 */
package app.map.base;

public interface CompletionCallback {
    void onComplete();
}
