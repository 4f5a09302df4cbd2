/*
 * Loading host that reports itself as a custom fragment and supplies an SkCruiseMapFragment as the
 * map it loads.
 */
package app.cruise.map;

import app.map6.BaseMapFragment;
import app.map.base.MapLoadingFragment;

public class CruiseMapFragmentHost extends MapLoadingFragment {
    @Override
    public final boolean isCustomFragment() {
        return true;
    }

    @Override
    public final BaseMapFragment createMapFragment() {
        return new SkCruiseMapFragment();
    }
}
