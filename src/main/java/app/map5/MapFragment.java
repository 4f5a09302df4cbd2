/*
 * Restores the map camera when a saved state returns. A stored city bound takes priority and is
 * fitted to the view. Without one, the saved center is used only if it is a valid coordinate. With
 * neither, the camera stays where it is.
 */
package app.map5;

import android.location.Location;

import app.database2.TravelDataHelper;
import geo.GeoPoint;
import app.guide7.CityBounds;
import app.map2.SkMapLocateFragment;
import app.map6.MapState;

import com.velbevik.map.SKMapSurfaceViewIMap;

public class MapFragment extends SkMapLocateFragment {
    @Override
    public final void onPositionRestored(MapState state) {
        CityBounds calendar = state.guide;
        if (calendar != null) {
            fitBoundingBox2(calendar.toBoundingBox(), 4, 4);
        } else if (TravelDataHelper.isValidCoordinate(centerLatitude, centerLongitude)) {
            SKMapSurfaceViewIMap sKMapSurfaceViewIMap = this.mapView;
            Location location = GeoPoint.createLocation(centerLatitude, centerLongitude);
            // The saved center is turned into a Location and then a map coordinate, and shown at a
            // fixed zoom of 10.
            sKMapSurfaceViewIMap.moveToLocation(GeoPoint.toCoordinate(location), 10.0f);
        }
    }
}
