package app.rpc;

/** Asks a subchannel to shut down. */
public final class ShutdownRequest {
    public final InternalSubchannel subchannel;

    public ShutdownRequest(InternalSubchannel subchannel) {
        this.subchannel = subchannel;
    }
}
