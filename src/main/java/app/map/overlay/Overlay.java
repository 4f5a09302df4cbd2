package app.map.overlay;

import android.graphics.Canvas;
import android.view.MotionEvent;

import app.guide7.CityBounds;

import org.mapsforge.android.maps.MapView;

/**
 * A layer drawn over the map; overlays are told apart by id and stacked by z-index.
 */
public interface Overlay {

    void draw(CityBounds boundingBox, byte zoom, Canvas canvas);

    int getId();

    int getZIndex();

    void release();

    boolean onTouch(MotionEvent event, MapView mapView);

    boolean onLongPress(MotionEvent event, MapView mapView);
}
