/*
 * A GeoPoint whose setLocation overwrites its latitude and longitude with those of an Android
 * Location.
 */
package app.poi2;

import android.location.Location;

import geo.GeoPoint;

public final class LocationUpdater extends GeoPoint {

    @Override
    public final void setLocation(Location location) {
        this.latitude = location.getLatitude();
        this.longitude = location.getLongitude();
    }

    public LocationUpdater(double latitude, double longitude) {
        super(latitude, longitude);
    }

}
