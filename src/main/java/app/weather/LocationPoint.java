package app.weather;

import android.location.Location;

import geo.GeoPoint;
import position.PositionSource;

/**
 * A GeoPoint built from an Android Location and tagged with its PositionSource.
 */
public final class LocationPoint extends GeoPoint {
    public final PositionSource source;

    public LocationPoint(final Location location, final PositionSource _source) {
        super(location);
        source = _source;
    }
}
