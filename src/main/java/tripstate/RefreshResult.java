package tripstate;

/**
 * The outcome of a trip list refresh: the server's status code, and whether the bookings must be
 * reloaded from the server too.
 */
public final class RefreshResult {
    public int code;
    public boolean flag;
}
