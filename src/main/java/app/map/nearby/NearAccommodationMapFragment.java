/*
 * Hosts the nearby-accommodation map by giving the loading container a new SK-based map fragment.
 */
package app.map.nearby;

import app.map6.BaseMapFragment;
import app.map.base.MapLoadingFragment;

public class NearAccommodationMapFragment extends MapLoadingFragment {

    public NearAccommodationMapFragment() {
        super();
    }

    @Override
    public final BaseMapFragment createMapFragment() {
        return new NearAccommodationSKMapFragment();
    }
}
