package app.rpc;

/** Re-arms the idle timer of a channel whose reset is pending. */
public final class ChannelStateTask {
    public final ManagedChannelImpl channel;

    public ChannelStateTask(ManagedChannelImpl channel) {
        this.channel = channel;
    }
}
