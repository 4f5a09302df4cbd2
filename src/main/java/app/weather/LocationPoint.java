/*
 * Geographic point built from an Android Location that also records which WeatherLocationType
 * produced it.
 */
package app.weather;

import android.location.Location;

import geo.GeoPoint;
import forecast.WeatherLocationType;

public final class LocationPoint extends GeoPoint {
    public final WeatherLocationType source;

    public LocationPoint(final Location location, final WeatherLocationType _source) {
        super(location);
        source = _source;
    }
}
