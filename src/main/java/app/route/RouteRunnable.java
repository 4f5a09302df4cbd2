/*
 * Defers one of two route actions on a RoutingMapFragment. Action 0 runs the fragment's own route
 * calculation. Any other action asks its route calculator to clear and recompute a route from the
 * start point to the destination in the fragment's arguments, using the stored route mode.
 */
package app.route;

import geo.GeoPoint;
import app.route3.RouteCalculator;
import app.travel.util.TravelUtils;

public final class RouteRunnable implements Runnable {
    public final int action;
    public final RoutingMapFragment owner;

    public RouteRunnable(RoutingMapFragment routingMapFragment, int i) {
        this.action = i;
        this.owner = routingMapFragment;
    }

    @Override
    public final void run() {
        switch (this.action) {
            case 0:
                this.owner.calculateRoute();
                break;
            default:
                RoutingMapFragment routingMapFragment = this.owner;
                RouteCalculator routeCalculator = routingMapFragment.routeCalculator;
                if (routeCalculator != null) {
                    // Skipped when no calculator exists yet. The destination GeoPoint is built
                    // from the argument string stored under "KGE".
                    routeCalculator.clearAndCalculateRoute(routingMapFragment.getStartPoint(), new GeoPoint(TravelUtils.getStringCompat(routingMapFragment.getArguments(), "KGE")), routingMapFragment.preferences.getInt(1, "KEY_ROUTE_MODE"), routingMapFragment.routeListener, routingMapFragment.getTravelDatabase(), routingMapFragment.getContext());
                    break;
                }
                break;
        }
    }
}
