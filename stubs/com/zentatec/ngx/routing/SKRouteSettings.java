// Stand-in for the com.zentatec.ngx map SDK's SKRouteSettings (j = mode, g = number of routes; s and q are flags the code clears).
package com.zentatec.ngx.routing;

import com.zentatec.ngx.SKCoordinate;

public class SKRouteSettings {
    public enum SKRouteMode { CAR_SHORTEST, CAR_FASTEST, EFFICIENT, PEDESTRIAN, BICYCLE_FASTEST, BICYCLE_SHORTEST }

    public boolean s = true;
    public SKRouteMode j = SKRouteMode.CAR_FASTEST;
    public boolean q = true;
    public int g = 1;
    SKCoordinate start;
    SKCoordinate destination;

    public void setStartCoordinate(SKCoordinate start) {
        this.start = start;
    }

    public void setDestinationCoordinate(SKCoordinate destination) {
        this.destination = destination;
    }
}
