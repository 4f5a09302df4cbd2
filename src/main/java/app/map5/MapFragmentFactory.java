/*
 * Supplies the map fragment for both creation paths of the locate screen, and each call builds a
 * new MapFragment, so neither path shares an instance.
 */
package app.map5;

import app.map6.BaseMapFragment;
import app.map2.MapLocateFragment;
import app.map2.SkMapLocateFragment;

public class MapFragmentFactory extends MapLocateFragment {
    @Override
    public final BaseMapFragment createMapFragment() {
        return new MapFragment();
    }

    @Override
    public final SkMapLocateFragment createSkMapFragment() {
        return new MapFragment();
    }
}
