// Stand-in for mapsforge 0.3's overlay drawing thread of a MapView (o = redrawOverlays, as the code names it).
package org.mapsforge.android.maps;

public class OverlayController {
    private final MapView mapView;

    OverlayController(MapView mapView) {
        this.mapView = mapView;
    }

    /** Asks for the overlays to be drawn again (redrawOverlays). */
    public void o() {
        mapView.d();
    }
}
