package projection;

import app.helpers.AppUtils;

/** Web Mercator pixel positions at a zoom level, and metres to pixels at a latitude. */
public final class ProjectionUtils {

    private ProjectionUtils() {
    }

    public static double lonToPixelX(double longitude, byte zoomLevel) {
        return AppUtils.longitudeToPixelX(longitude, zoomLevel);
    }

    public static double latToPixelY(double latitude, byte zoomLevel) {
        return AppUtils.latitudeToPixelY(latitude, zoomLevel);
    }

    /** Pixels covered by the distance in metres at the latitude: ground resolution is the equator length times cos(latitude) over the map width. */
    public static float metersToPixels(float meters, double latitude, byte zoomLevel) {
        double mapSize = lonToPixelX(180.0, zoomLevel) - lonToPixelX(-180.0, zoomLevel);
        double metersPerPixel = Math.cos(Math.toRadians(latitude)) * 40075016.686 / mapSize;
        return (float) (meters / metersPerPixel);
    }
}
