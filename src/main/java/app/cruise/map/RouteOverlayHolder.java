/*
 * Mutable holder for a list of map annotations plus an optional polyline and bounding box for one
 * overlay.
 */
package app.cruise.map;

import com.zentatec.ngx.map.SKBoundingBox;
import com.zentatec.ngx.map.SKPolyline;

import java.util.ArrayList;

public final class RouteOverlayHolder {
    public final ArrayList annotations = new ArrayList<>();
    public SKPolyline polyline;
    public SKBoundingBox bounds;
}
