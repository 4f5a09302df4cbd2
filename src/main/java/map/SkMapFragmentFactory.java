package map;

import mapbase.BaseMapFragment;
import app.map.base.MapLoadingFragment;

/**
 * Supplies an SkMapFragment as this loader's map fragment.
 */
public class SkMapFragmentFactory extends MapLoadingFragment
{
	@Override
	public final BaseMapFragment createMapFragment()
	{
		return new SkMapFragment();
	}
}
