package timing;

/** Holds the minimum spacing, in milliseconds, between two runs of a throttled action. */
public final class ThrottleTimer {
    public final long intervalMillis;

    public ThrottleTimer(long intervalMillis) {
        this.intervalMillis = intervalMillis;
    }
}
