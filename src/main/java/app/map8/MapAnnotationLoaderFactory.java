/*
 * Map loading fragment whose factory method always returns a new MapFragment.
 */
package app.map8;

import app.map6.BaseMapFragment;
import app.map.base.MapLoadingFragment;

public class MapAnnotationLoaderFactory extends MapLoadingFragment {
    @Override
    public final BaseMapFragment createMapFragment() {
        return new MapFragment();
    }

}
