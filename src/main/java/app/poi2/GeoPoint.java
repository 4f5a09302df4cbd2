/*
 * A latitude/longitude point that also carries integer grid coordinates, which the constructor
 * leaves at zero.
 */
package app.poi2;

import app.geo.LatLonPoint;

public final class GeoPoint extends LatLonPoint {
    public int gridX;
    public int gridY;

    public GeoPoint(double lat, double lon) {
        super(lat, lon);
    }
}
