/*
 * Runnable with two modes chosen by kind, sharing one fragment and item list. Kind 0 moves the
 * camera once for a pending focus and then queues kind 1 on the map's event queue. Every other
 * kind adds the stored annotations to the map.
 */
package app.journal2;

import com.velbevik.map.SKMapSurfaceViewIMap;
import com.zentatec.ngx.map.SKAnimationSettings;
import com.zentatec.ngx.map.SKBoundingBox;
import com.zentatec.ngx.map.SKMapSurfaceView;

import app.guide7.CityBounds;
import app.poi2.MapAnnotation;

import java.util.ArrayList;

public final class MapTask implements Runnable {
    public final int kind;
    public final MapJournalFragment mapFragment;
    public final ArrayList items;
    public MapTask(MapJournalFragment mapFragment, ArrayList items, int kind) {
        this.kind = kind;
        this.mapFragment = mapFragment;
        this.items = items;
    }

    @Override
    public final void run() {
        switch(this.kind){
            case 0:
                MapJournalFragment mapFragment = this.mapFragment;
                ArrayList items = this.items;

                // pendingFocus is cleared before the camera moves, so only the first run after it
                // is set moves the camera; runs where it is false go straight to adding
                // annotations.
                if (mapFragment.pendingFocus) {
                    mapFragment.pendingFocus = false;
                    // Two or more items with a known bounding box are fitted. One item, or several
                    // without a box, centers on the first item. With no items, the map's city
                    // bounds are used when the map has them.
                    if (items.size() > 1 && mapFragment.boundingBox != null) {
                        mapFragment.fitBoundingBox2(mapFragment.boundingBox, 80, 300);
                    } else if (items.size() > 0) {
                        ((SKMapSurfaceViewIMap) mapFragment.mapView).centerOn(((MapAnnotation) items.get(0)).e);
                    } else {
                        CityBounds cityBounds = ((SKMapSurfaceViewIMap) mapFragment.mapView).getMapDef();
                        if(cityBounds != null) {
                            SKBoundingBox boundingBox = cityBounds.toBoundingBox();
                            mapFragment.fitBoundingBox2(boundingBox, 4, 4);
                        }
                    }
                }
                ((SKMapSurfaceViewIMap) mapFragment.mapView).queueEvent(new MapTask(mapFragment, items, 1));
                // Returning here keeps kind 0 from adding annotations directly; the queued kind 1
                // task adds them after the camera work.
                return;
            default:
                SKMapSurfaceView skMapSurfaceView = (SKMapSurfaceViewIMap) this.mapFragment.mapView;
                SKAnimationSettings settings = SKAnimationSettings.d;
                skMapSurfaceView.addAnnotations(this.items, settings, true);
        }
    }
}
