package app.rpc;

/** Extra information about the channel a subchannel belongs to. */
public final class ChannelInfo {
    public final String authority;

    public ChannelInfo(String authority) {
        this.authority = authority;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ChannelInfo && authority.equals(((ChannelInfo) o).authority);
    }

    @Override
    public int hashCode() {
        return authority.hashCode();
    }
}
