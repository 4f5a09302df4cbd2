package map.locate;

import app.map.base.BaseMapFragment;
import app.map.base.MapLoadingFragment;

/**
 * Always supplies the SK variant of the locate map.
 */
public class LocateMapFragmentProvider extends MapLoadingFragment {

    @Override
    public final BaseMapFragment createMapFragment() {
        return new LocateSkMapFragment();
    }
}
