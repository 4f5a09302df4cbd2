package app.rpc.pick;

/** Attribute keys read when a call's endpoint is picked. */
public final class PickAttributes {
    public static final Object decoratorKey = new Object();

    private PickAttributes() {
    }
}
