// Stand-in for mapsforge 0.3's redraw after a map file change of a MapView (clearAndRedrawMapView).
package org.mapsforge.android.maps;

public class RedrawHook {
    private final MapView mapView;

    RedrawHook(MapView mapView) {
        this.mapView = mapView;
    }

    /** Redraws the map (d, as the app's zoom animator ends); c is the hook BaseMapView turns into a POI reload. */
    public void clearAndRedrawMapView() {
        mapView.d();
    }
}
