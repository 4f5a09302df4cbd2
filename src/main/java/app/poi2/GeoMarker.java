/*
 * GeoPoint built from latitude and longitude, with a mutable highlighted flag added.
 */
package app.poi2;

import geo.GeoPoint;

public final class GeoMarker
        extends GeoPoint
{
    public boolean highlighted;

    public GeoMarker(final double latitude, final double longitude) {
        super(latitude, longitude);
    }
}
