// Stand-in for the com.zentatec.ngx map SDK's SKRouteInfo: a calculated route.
package com.zentatec.ngx.routing;

import com.zentatec.ngx.SKCoordinate;

import java.util.List;

public class SKRouteInfo {
    private final int routeId;
    private final int distance;
    private final List<SKCoordinate> points;

    SKRouteInfo(int routeId, int distance, List<SKCoordinate> points) {
        this.routeId = routeId;
        this.distance = distance;
        this.points = points;
    }

    public int getRouteID() {
        return routeId;
    }

    public int getDistance() {
        return distance;
    }

    public List<SKCoordinate> getPoints() {
        return points;
    }
}
