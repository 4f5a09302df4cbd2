package state;

/** A state value handed to the state listeners. */
public final class StateHolder {
    public final int state;

    public StateHolder(int state) {
        this.state = state;
    }
}
