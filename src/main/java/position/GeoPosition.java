package position;

/** A point on the map in degrees, and whether it was found past the map's left or right edge. */
public final class GeoPosition {
    public final double latitude;
    public final double longitude;
    public boolean pastRightEdge;
    public boolean pastLeftEdge;

    public GeoPosition(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
