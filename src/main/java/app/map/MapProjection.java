package app.map;

import android.graphics.Point;

import geo.GeoPoint;

import org.mapsforge.android.maps.Projection;

/**
 * A map projection that turns a geographic position into a screen point.
 */
public interface MapProjection extends Projection {

    /**
     * Writes the screen position of the point into out (a new Point when out is null) and
     * returns it.
     */
    Point toScreenPoint(GeoPoint position, Point out);
}
