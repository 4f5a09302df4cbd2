// Stand-in for mapsforge 0.3's core GeoPoint: a latitude and longitude in degrees.
package org.mapsforge.core.model;

public class GeoPoint {
    public final double latitude, longitude;

    public GeoPoint(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
