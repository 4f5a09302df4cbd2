package mapview;

import android.location.Location;

import app.guide7.CityBounds;
import geo.GeoPoint;
import geo.MapPosition;

/**
 * A map view the map screens drive, whatever renders it. Some calls come under two names; the
 * second one of each pair forwards to the first.
 */
public interface MapArgs {

    void updateLocation(Location location, float zoomLevel);

    void release();

    void setEnableMyLocation(boolean enabled);

    void setMapDef(CityBounds mapDef, boolean force, boolean scale);

    GeoPoint getCenterPoint();

    CityBounds getMapDef();

    MapPosition getMapPosition();

    float getZoomLevel();

    float getZoomLevelMax();

    float getZoomLevelMin();

    void updateGpsPosition(Location location, boolean animToCurrentLocation);

    void pause();

    void resume();

    default void updateLocationOnMap(Location location, float zoomLevel) {
        updateLocation(location, zoomLevel);
    }

    default void destroy() {
        release();
    }

    default void applyMapDef(CityBounds mapDef, boolean force, boolean scale) {
        setMapDef(mapDef, force, scale);
    }

    default void loadGuide(CityBounds mapDef, boolean force, boolean scale) {
        setMapDef(mapDef, force, scale);
    }

    default void setMyLocation(Location location, boolean animToCurrentLocation) {
        updateGpsPosition(location, animToCurrentLocation);
    }
}
