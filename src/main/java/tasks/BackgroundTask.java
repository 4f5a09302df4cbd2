package tasks;

import app.action.ResultAction;

/** A task a waiting button runs: checked, prepared, run off the main thread, then given its result. */
public interface BackgroundTask extends ResultAction {
    boolean canExecute();

    void onPreExecute();

    Object doInBackground();

    boolean onPostExecute(Object result);

    @Override
    default boolean isReady() {
        return canExecute();
    }

    @Override
    default void reset() {
        onPreExecute();
    }

    @Override
    default Object getValue() {
        return doInBackground();
    }

    @Override
    default boolean consume(Object result) {
        return onPostExecute(result);
    }
}
