package app.tasks;

/**
 * A screen that can run its failed request again, as offered by the retry button.
 */
public interface RunningCallback {

    void retry();
}
