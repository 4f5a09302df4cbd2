package app.datepicker;

/**
 * The process-wide trip cache; DbUtils.getSingletonE creates the one instance.
 */
public final class TripCache {

    public static TripCache instance;
}
