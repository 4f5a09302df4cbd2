/*
 * Supplies a RoutingMapFragment as the map fragment for this loading container.
 */
package app.route;

import app.map6.BaseMapFragment;
import app.map.base.MapLoadingFragment;

public class RouteFragmentProvider extends MapLoadingFragment {
    @Override
    public final BaseMapFragment createMapFragment() {
        return new RoutingMapFragment();
    }
}
