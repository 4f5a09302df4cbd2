package app.map.base;

/**
 * Simple map position container
 */
public final class MapPosition {

    /**
     * The latitude
     */
    public final double latitude;

    /**
     * The longitude
     */
    public final double longitude;

    /**
     * The zoom level
     */
    public final int zoomLevel;

    /**
     * The float arguments widen to double, so only float precision is kept.
     */
    public MapPosition(final float latitude, final float longitude, final int zoomLevel) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.zoomLevel = zoomLevel;
    }
}
