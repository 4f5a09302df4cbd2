package listeners;

/**
 * Item listener handed to a list controller; kind picks the owner's reaction.
 */
public final class ItemEventDispatcher {
    public final Object target;
    public final int kind;

    public ItemEventDispatcher(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }
}
