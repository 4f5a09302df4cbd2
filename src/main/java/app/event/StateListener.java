package app.event;

/**
 * Told each time the state it watches changes.
 */
public interface StateListener {
    void onStateChanged(int newState);
}
