// Stand-in for the com.zentatec.ngx map SDK's SKCoordinateRegion: a map centre and zoom level.
package com.zentatec.ngx.map;

import com.zentatec.ngx.SKCoordinate;

public class SKCoordinateRegion {
    private final SKCoordinate center;
    private final float zoomLevel;

    public SKCoordinateRegion(SKCoordinate center, float zoomLevel) {
        this.center = center;
        this.zoomLevel = zoomLevel;
    }

    public SKCoordinate getCenter() {
        return center;
    }

    public float getZoomLevel() {
        return zoomLevel;
    }
}
