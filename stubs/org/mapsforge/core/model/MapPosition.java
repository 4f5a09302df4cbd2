// Stand-in for mapsforge 0.3's core MapPosition: a centre and a zoom level.
package org.mapsforge.core.model;

public class MapPosition {
    public final double latitude, longitude;
    public final byte zoomLevel;
    /** The centre as one point (geoPoint). */
    public final GeoPoint coordinate;
    /** The centre on the map SDK's coordinate (center). */
    public final com.zentatec.ngx.SKCoordinate center;

    public MapPosition(double latitude, double longitude, byte zoomLevel) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.zoomLevel = zoomLevel;
        this.coordinate = new GeoPoint(latitude, longitude);
        this.center = new com.zentatec.ngx.SKCoordinate(latitude, longitude);
    }
}
