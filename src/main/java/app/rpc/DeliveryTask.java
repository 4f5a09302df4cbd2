package app.rpc;

/** Delivers one message to the controller of a call. */
public final class DeliveryTask {
    public final Holder holder;
    public final Object message;

    public DeliveryTask(Holder holder, Object message) {
        this.holder = holder;
        this.message = message;
    }

    /** Holds the controller of the call once it is known. */
    public static final class Holder {
        public Object controller;
    }
}
