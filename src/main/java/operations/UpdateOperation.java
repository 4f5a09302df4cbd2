package operations;

import concurrent.WorkerState;

/** The operation of updating unique work: settled with the work operation's state. */
public final class UpdateOperation extends WorkerState {
    public final int type;
    public final boolean cancelled;

    public UpdateOperation(int type, boolean cancelled) {
        this.type = type;
        this.cancelled = cancelled;
    }
}
