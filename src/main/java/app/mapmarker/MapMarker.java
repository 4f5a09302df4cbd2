/*
 * Plain holder pairing a fixed marker type with a coordinate, an icon callback and an index
 * starting at -1.
 */
package app.mapmarker;

import com.zentatec.ngx.SKCoordinate;

import app.login.session.LocationRequestCallback;

public final class MapMarker {

    public final int markerType;
    public int index = -1;
    public LocationRequestCallback icon;
    public SKCoordinate coordinate;

    public MapMarker(int table) {
        markerType = table;
    }
}
