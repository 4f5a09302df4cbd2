package app.safety.map;

import mapbase.BaseMapFragment;

import app.map.base.MapLoadingFragment;

/**
 * Supplies the SK map version of the safety map to the loading fragment.
 */
public class SafetyMapFragmentFactory extends MapLoadingFragment {

    @Override
    public final BaseMapFragment createMapFragment() {
        return new SafetySKMapFragment();
    }
}
