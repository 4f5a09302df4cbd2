package app.rpc;

/** Brings a channel out of idle mode. */
public final class ChannelTask {
    public final ManagedChannelImpl channel;

    public ChannelTask(ManagedChannelImpl channel) {
        this.channel = channel;
    }
}
