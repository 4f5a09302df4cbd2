/*
 * Map loading screen for safety scores that supplies a SafetySKMapFragment as its map.
 */
package app.safety.map;

import app.map.base.SKBaseMapFragment;

import app.map.base.MapLoadingFragment;

public class SafetyMapFragmentFactory extends MapLoadingFragment {

    @Override
    public final SKBaseMapFragment createMapFragment() {
        return new SafetySKMapFragment();
    }
}
