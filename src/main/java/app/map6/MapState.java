/*
 * Mutable starting state for a map: guide, source point, flags, and zoom defaulting to 17.
 */
package app.map6;

import app.guide7.CityBounds;

import geo.GeoPoint;

public final class MapState {
    public CityBounds guide;
    public GeoPoint source;
    public boolean active;
    public boolean ready;
    public float zoomLevel = 17f;
    public boolean animate;

    public boolean isMapReady() {
        // Because && binds tighter than ||, a valid source alone is enough.
        return source != null && source.isValid() || active && guide != null;
    }
}
