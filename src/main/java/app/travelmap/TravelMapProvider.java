/*
 * Map-loading fragment that reports itself as custom and supplies an SkCruiseMapFragment as its
 * map.
 */
package app.travelmap;

import app.cruise.map.SkCruiseMapFragment;

import app.map6.BaseMapFragment;
import app.map.base.MapLoadingFragment;

public class TravelMapProvider extends MapLoadingFragment {
    public TravelMapProvider() {
    }

    @Override public final boolean isCustomFragment() { return true; }

    @Override
    public final BaseMapFragment createMapFragment() {
        // Each call creates a new map fragment.
        return new SkCruiseMapFragment();
    }
}
