/*
 * Holds the stops and legs of a route; hasMultiplePoints checks only legs, which must not be null.
 */
package app.route.model;

import java.util.ArrayList;

public class RoutePair {

    public final ArrayList stops;
    public final ArrayList legs;

    public RoutePair(ArrayList stops, ArrayList legs) {
        this.stops = stops;
        this.legs = legs;
    }

    public final boolean hasMultiplePoints() {
        return legs.size() > 1;
    }

}
