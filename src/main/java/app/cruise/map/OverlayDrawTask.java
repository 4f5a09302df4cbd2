/*
 * Runnable that pushes one prepared RouteOverlayHolder onto an SK cruise map. It draws either the
 * holder's annotation list or its polyline, depending on the mode fixed at construction.
 */
package app.cruise.map;

import com.velbevik.map.SKMapSurfaceViewIMap;
import com.zentatec.ngx.map.SKAnimationSettings;

import app.locale.MapDataTask;

public final class OverlayDrawTask implements Runnable {
    public final int mode;
    public final MapDataTask target;
    /**
     * Only a reference is kept, so the holder's contents at the time run executes are what get
     * drawn.
     */
    public final RouteOverlayHolder payload;

    public OverlayDrawTask(MapDataTask mapDataTask, RouteOverlayHolder routeOverlayHolder, int i) {
        this.mode = i;
        this.target = mapDataTask;
        this.payload = routeOverlayHolder;
    }

    @Override
    public final void run() {
        // Mode 0 adds the holder's annotations; any other value adds its polyline. target.target
        // must be an SkCruiseMapFragment whose mapView is an SKMapSurfaceViewIMap, or the casts throw.
        switch (this.mode) {
            case 0:
                MapDataTask mapDataTask = this.target;
                RouteOverlayHolder routeOverlayHolder = this.payload;
                ((SkCruiseMapFragment) mapDataTask.target).mapView.addAnnotations(routeOverlayHolder.annotations, SKAnimationSettings.d, true);
                break;
            default:
                MapDataTask mapDataTask2 = this.target;
                RouteOverlayHolder routeOverlayHolder2 = this.payload;
                ((SkCruiseMapFragment) mapDataTask2.target).mapView.addPolyline(routeOverlayHolder2.polyline);
                break;
        }
    }
}
