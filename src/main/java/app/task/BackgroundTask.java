package app.task;

import app.action.ResultAction;

/**
 * A task a waiting button runs: prepare() checks it may start, reset() readies the screen,
 * execute() runs off the main thread and consume() gets its result.
 */
public interface BackgroundTask extends ResultAction {
    boolean prepare();

    Object execute();

    @Override
    default boolean isReady() {
        return prepare();
    }

    @Override
    default Object getValue() {
        return execute();
    }
}
