package app.map.marker;

import maploader.BaseMapFragment;
import app.map.base.MapLoadingFragment;

/**
 * Supplies the SK map variant of the safety POI screen to the loading wrapper.
 */
public class SafetyPoiSkFactory extends MapLoadingFragment {

    public SafetyPoiSkFactory() {
    }

    @Override
    public final BaseMapFragment createMapFragment() {
        return new SafetyPoiSkFragment();
    }
}
