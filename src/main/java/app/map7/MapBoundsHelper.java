package app.map7;

import com.google.android.gms.maps.model.LatLngBounds;
import com.velbevik.map.google.GoogleMtripMap;

/**
 * Camera helper for the Google map.
 */
public final class MapBoundsHelper {

    private MapBoundsHelper() {
    }

    /** Fits the camera to everything added to the builder, with MapUtils' padding. */
    public static void moveToBounds(boolean animate, LatLngBounds.Builder builder, GoogleMtripMap map) {
        MapUtils.moveCameraTo(animate, false, builder.build(), -1.0f, map);
    }
}
