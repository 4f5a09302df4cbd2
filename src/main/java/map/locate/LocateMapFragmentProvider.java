/*
 * Loading host whose map is a new LocateSkMapFragment on each createMapFragment call.
 */
package map.locate;

import app.map6.BaseMapFragment;
import app.map.base.MapLoadingFragment;

public class LocateMapFragmentProvider extends MapLoadingFragment {

    @Override
    public final BaseMapFragment createMapFragment() {
        return new LocateSkMapFragment();
    }
}
