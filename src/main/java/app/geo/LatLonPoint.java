package app.geo;

/**
 * A latitude/longitude pair; the point type of the geo package under the name its subclasses use.
 */
public class LatLonPoint extends geo.GeoPoint {

    public LatLonPoint(double latitude, double longitude) {
        super(latitude, longitude);
    }
}
