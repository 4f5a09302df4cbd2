/*
 * Pairs a list of markers with the polyline options drawn for a route. hasMultiplePoints is true
 * only when the polyline exists and has at least two points, enough to draw a line.
 */
package app.route.model;

import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;

public final class PolylineRoute {

    public final ArrayList markers;
    public final PolylineOptions polyline;

    public PolylineRoute(ArrayList markers, PolylineOptions polyline) {
        this.markers = markers;
        this.polyline = polyline;
    }

    public final boolean hasMultiplePoints() {
        if (polyline != null) {
            if (polyline.getPoints().size() > 1) {
                return true;
            }
        }
        return false;
    }

}
