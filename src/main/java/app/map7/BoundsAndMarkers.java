/*
 * Pairs a LatLngBounds builder with a list of markers so both travel together as one value.
 */
package app.map7;

import com.google.android.gms.maps.model.LatLngBounds;

import java.util.ArrayList;

public final class BoundsAndMarkers {
    public LatLngBounds.Builder builder;
    public ArrayList markers;

    public BoundsAndMarkers(LatLngBounds.Builder builder, ArrayList markers) {
        this.builder = builder;
        this.markers = markers;
    }
}
