package ranking;

/** A byte range of the data at a reference, resolved against a base address. */
public final class DayPoi {
    public final String reference;
    public final long start;
    public final long length;

    public DayPoi(String reference, long start, long length) {
        this.reference = reference;
        this.start = start;
        this.length = length;
    }
}
