/*
 * Pairs a raw list of markers with a MarkerOptions object. Both references are final and set once
 * at construction, but the list itself can still be changed.
 */
package app.map.marker;

import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;

public final class MarkerBatch {
    public final ArrayList markers;
    public final MarkerOptions options;

    public MarkerBatch(ArrayList markers, MarkerOptions options) {
        this.markers = markers;
        this.options = options;
    }
}
