package app.rpc.pick;

/** Hands pick details to the decorator, then to the wrapped consumer. */
public final class DecoratingConsumer {
    public final CallDecorator decorator;
    public final DecoratingConsumer next;

    public DecoratingConsumer(CallDecorator decorator, DecoratingConsumer next) {
        this.decorator = decorator;
        this.next = next;
    }
}
