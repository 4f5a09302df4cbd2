package app.itinerary.callbacks;

/**
 * A plain holder for a name and a pending flag. The fields are mutable and start as null and
 * false.
 */
public final class ItineraryParams {
    public String name;
    public boolean isPending;
}
