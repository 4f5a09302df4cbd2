/*
 * Makes MapLoadingFragment create an SkMapFragment as its map fragment.
 */
package map;

import app.map.base.SKBaseMapFragment;
import app.map.base.MapLoadingFragment;

public class SkMapFragmentFactory extends MapLoadingFragment
{
	@Override
	public final SKBaseMapFragment createMapFragment()
	{
		return new SkMapFragment();
	}
}
