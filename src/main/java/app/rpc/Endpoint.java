package app.rpc;

/** A subchannel that a call can be sent on. */
public final class Endpoint {
    private final AttributeSet attributes;

    public Endpoint(AttributeSet attributes) {
        this.attributes = attributes;
    }

    public AttributeSet getAttributes() {
        return attributes;
    }
}
