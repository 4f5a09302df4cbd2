package app.itinerary.callbacks;

/**
 * The outcome of the itinerary date check: valid, or the message to show. The fields are mutable
 * and start as null and false.
 */
public final class ItineraryParams {
    public String message;
    public boolean valid;
}
