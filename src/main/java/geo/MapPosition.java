package geo;

/** Where a map view stands: its centre and its zoom level. */
public class MapPosition {
    public final GeoPoint center;
    public final byte zoomLevel;

    public MapPosition(GeoPoint center, byte zoomLevel) {
        this.center = center;
        this.zoomLevel = zoomLevel;
    }
}
