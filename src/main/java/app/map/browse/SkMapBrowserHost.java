/*
 * Hosts the surface-view browser map by supplying a new SkMapBrowserFragment whenever a map
 * fragment is requested.
 */
package app.map.browse;

import app.map6.BaseMapFragment;
import app.map.base.MapLoadingFragment;

/**
 * Map-Browser for ZentatecMapView (Subject)
 *
 */
public class SkMapBrowserHost extends MapLoadingFragment {
	@Override public final BaseMapFragment createMapFragment() {
		return new SkMapBrowserFragment();
	}
}
