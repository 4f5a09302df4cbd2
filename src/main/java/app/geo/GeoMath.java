package app.geo;

import com.google.android.gms.maps.model.LatLng;

/** Great-circle arithmetic on the spherical earth. */
public final class GeoMath {

    private static final double EARTH_RADIUS_METERS = 6371009.0;

    private GeoMath() {
    }

    /** The point reached from start after the distance, heading on the bearing in degrees from north. */
    public static LatLng destinationPoint(LatLng start, double distanceMeters, double bearingDegrees) {
        double angle = distanceMeters / EARTH_RADIUS_METERS;
        double bearing = Math.toRadians(bearingDegrees);
        double lat = Math.toRadians(start.latitude);
        double lng = Math.toRadians(start.longitude);
        double sinLat = Math.sin(lat) * Math.cos(angle) + Math.cos(lat) * Math.sin(angle) * Math.cos(bearing);
        double endLat = Math.asin(sinLat);
        double endLng = lng + Math.atan2(Math.sin(bearing) * Math.sin(angle) * Math.cos(lat),
                Math.cos(angle) - Math.sin(lat) * sinLat);
        return new LatLng(Math.toDegrees(endLat), Math.toDegrees(endLng));
    }
}
