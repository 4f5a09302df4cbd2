package app.location;

import android.hardware.GeomagneticField;
import android.location.Location;
import android.location.LocationManager;

import app.database2.TravelDataHelper;

public final class BearingCalculator {

    public GeomagneticField geomagneticField;

    public float declination;

    /*
    * Current user device location
    * */
    public Location lastLocation;

    /**
     * Calculates the relative bearing between two points (latitude and longitude).
     * It uses the location of the device to then return the bearing
     *
     * @return Float indicating the bearing between the device location and the given point
     * */
    public final float relativeBearing(double lat, double lng, float rotation) {

        // Stays 0 when there is no last location or the coordinate is invalid, which cannot be
        // told apart from a target straight ahead.
        float location = 0;

        if (lastLocation != null
                && TravelDataHelper.isValidCoordinate(lat, lng)) {

            // The provider name only labels the target; only its latitude and longitude are used.
            Location newLocation = new Location(LocationManager.GPS_PROVIDER);
            newLocation.setLatitude(lat);
            newLocation.setLongitude(lng);

            location = rotation - lastLocation.bearingTo(newLocation);
        }

        return location;
    }
}
