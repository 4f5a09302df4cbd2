// Stand-in for mapsforge 0.3's MapViewPosition: the centre and zoom of a map view (a = the view; g, h, j, c named as the code calls them).
package org.mapsforge.android.maps;

import com.zentatec.ngx.SKCoordinate;

import org.mapsforge.core.model.BoundingBox;
import org.mapsforge.core.model.MapPosition;

public class MapViewPosition {
    public final MapView a;
    private double latitude, longitude;
    private byte zoomLevel = 14;

    MapViewPosition(MapView mapView) {
        this.a = mapView;
    }

    /** The bounding box the view shows (getBoundingBox). */
    public synchronized BoundingBox a() {
        double ws = 256 * Math.pow(2, zoomLevel);
        double cx = (longitude + 180) / 360 * ws;
        double s = Math.sin(Math.toRadians(latitude));
        double cy = (0.5 - Math.log((1 + s) / (1 - s)) / (4 * Math.PI)) * ws;
        double halfW = a.getWidth() / 2.0, halfH = a.getHeight() / 2.0;
        return new BoundingBox(latitudeOf(cy + halfH, ws), (cx - halfW) / ws * 360 - 180, latitudeOf(cy - halfH, ws), (cx + halfW) / ws * 360 - 180);
    }

    private static double latitudeOf(double y, double ws) {
        return Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y / ws))));
    }

    /** The centre and zoom (getMapPosition). */
    public synchronized MapPosition c() {
        return new MapPosition(latitude, longitude, zoomLevel);
    }

    /** The zoom level (getZoomLevel). */
    public synchronized byte d() {
        return zoomLevel;
    }

    /** Centres on a point (setCenter). */
    public void f(SKCoordinate center) {
        g(center.latitude, center.longitude);
        a.c();
    }

    /** Sets the centre (setCenter). */
    public synchronized void g(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    /** Sets the zoom level (setZoomLevel), within the view's zoom controls. */
    public void h(byte zoom, boolean animated) {
        MapZoomControls controls = a.getMapZoomControls();
        synchronized (this) {
            zoomLevel = (byte) Math.max(controls.f, Math.min(controls.e, zoom));
        }
        a.c();
    }

    /** Zooms by a difference after a pinch (zoom). */
    public void j(byte zoomLevelDiff, float scale) {
        h((byte) (zoomLevel + zoomLevelDiff), false);
    }
}
