package app.futures;

/**
 * One thread blocked in a PendingResult's get, linked to the next waiter.
 */
public final class WaiterNode {
    public volatile Thread thread;
    public volatile WaiterNode next;
}
