package timing;

/** Where to start emitting segments, and whether the earlier ones follow afterwards. */
public class SeekPosition {
    /** -9223372036854775807L when unset. */
    public final long startTime;
    public final boolean includeEarlier;

    public SeekPosition(long startTime, boolean includeEarlier) {
        this.startTime = startTime;
        this.includeEarlier = includeEarlier;
    }
}
