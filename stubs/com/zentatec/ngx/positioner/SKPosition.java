// Stand-in for the com.zentatec.ngx map SDK's SKPosition: a GPS fix.
package com.zentatec.ngx.positioner;

import android.location.Location;

import com.zentatec.ngx.SKCoordinate;

public class SKPosition {
    private final SKCoordinate coordinate;

    public SKPosition(Location location) {
        this.coordinate = new SKCoordinate(location.getLatitude(), location.getLongitude());
    }

    public SKCoordinate getCoordinate() {
        return coordinate;
    }
}
