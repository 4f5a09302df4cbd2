// Stand-in for the com.zentatec.ngx map SDK's SKRouteAdvice: a turn instruction (h = where it is given).
package com.zentatec.ngx.routing;

import com.zentatec.ngx.SKCoordinate;

public class SKRouteAdvice {
    public final int distanceToAdvice;
    public final int distanceToDestination;
    public final String streetName;
    public final String instruction;
    public SKCoordinate h;

    public SKRouteAdvice(int distanceFromPrevious, int distanceToAdvice, int distanceToDestination, int routeItemIndex,
            int adviceId, int timeToDestination, String streetName, String nextStreetName, String instruction,
            double latitude, double longitude, String[] visualAdvice, int exitNumber, int turnAngle, int turnType) {
        this.distanceToAdvice = distanceToAdvice;
        this.distanceToDestination = distanceToDestination;
        this.streetName = streetName;
        this.instruction = instruction;
        this.h = new SKCoordinate(latitude, longitude);
    }
}
