/*
 * Supplies a NavigationFragment as the map fragment this loading screen hosts.
 */
package app.routing;

import app.map6.BaseMapFragment;
import app.map.base.MapLoadingFragment;

public class NavigationFragmentFactory extends MapLoadingFragment {

    @Override
    public final BaseMapFragment createMapFragment() {
        return new NavigationFragment();
    }

}
