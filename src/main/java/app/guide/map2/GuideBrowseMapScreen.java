/*
 * Map loading screen whose map is a new GuideBrowseSkMapFragment on each createMapFragment call.
 */
package app.guide.map2;

import app.map6.BaseMapFragment;
import app.map.base.MapLoadingFragment;

public class GuideBrowseMapScreen extends MapLoadingFragment {

	@Override
	public final BaseMapFragment createMapFragment() {
		return new GuideBrowseSkMapFragment();
	}
}
