/*
 * Creates a new SafetyPoiSkFragment each time the loading fragment asks for its map fragment.
 */
package app.map.marker;

import app.map.base.SKBaseMapFragment;
import app.map.base.MapLoadingFragment;

public class SafetyPoiSkFactory extends MapLoadingFragment {

    public SafetyPoiSkFactory() {
    }

    @Override
    public final SKBaseMapFragment createMapFragment() {
        return new SafetyPoiSkFragment();
    }
}
