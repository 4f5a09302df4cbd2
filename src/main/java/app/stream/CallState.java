package app.stream;

/**
 * Holder of a fixed capacity, the current stream and ended and cancelled flags.
 */
public final class CallState {
    public final int capacity;
    public Graphic stream;
    public boolean ended;
    public boolean cancelled;

    public CallState(int capacity) {
        this.capacity = capacity;
    }
}
