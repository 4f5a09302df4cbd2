/*
 * Supplies an SkMapFragment as the map shown by the loading fragment.
 */
package app.map;

import app.map.base.MapLoadingFragment;
import app.map.base.SKBaseMapFragment;

public class MapFragmentFactory extends MapLoadingFragment {

    @Override
    public final SKBaseMapFragment createMapFragment() {
        return new SkMapFragment();
    }

}
