package app.map;

import app.map.base.MapLoadingFragment;
import app.map.base.SkBaseMapFragment;

public class MapFragmentFactory extends MapLoadingFragment {

    /**
     * Map screens built through this loader use the SK-based fragment.
     */
    @Override
    public final SkBaseMapFragment createMapFragment() {
        return new SkMapFragment();
    }

}
