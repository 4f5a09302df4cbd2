package network;

/** Listener of a connection's state; accept hands it the current state the same way as a change. */
public interface ConsumerHolder {
    void onStateChanged(int state);

    default void accept(int state) {
        onStateChanged(state);
    }
}
