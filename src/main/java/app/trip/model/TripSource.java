/*
 * Names a source and flags whether its type equals "viator", ignoring case; a null type gives
 * false.
 */
package app.trip.model;

public final class TripSource {

    public final String name;
    public final boolean isViator;

    public TripSource(final String n, final String t) {
        name = n;
        isViator = "viator".equalsIgnoreCase(t);
    }
}
