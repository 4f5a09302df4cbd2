package app.futures;

/**
 * The state of a future not yet resolved: its value once set, and the stacks of listeners and of
 * waiting threads that the atomic hooks swap.
 */
public class PendingResult {
    public volatile Object value;
    public volatile ListenerNode listeners;
    public volatile WaiterNode waiters;
}
