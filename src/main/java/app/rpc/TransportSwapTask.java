package app.rpc;

/** Closes the transport a subchannel kept after its address changed. */
public final class TransportSwapTask {
    public final InternalSubchannel subchannel;

    public TransportSwapTask(InternalSubchannel subchannel) {
        this.subchannel = subchannel;
    }
}
