/*
 * Wraps two lists as a RoutePair, passing both straight to its constructor.
 */
package app.trip.timeline;

import java.util.ArrayList;

import app.route.model.RoutePair;

public final class TripTimelineData extends RoutePair
{
    public TripTimelineData(ArrayList list1, ArrayList list2) {
        super(list1, list2);
    }
}
