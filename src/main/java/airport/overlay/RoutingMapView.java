/*
 * The map view used for routing, which adds two caches keyed by int and swaps in its own balloon
 * and marker types. Its balloons use BalloonItem mode 0, and its markers are GateMarker instances
 * built with 2.
 */
package airport.overlay;

import android.util.SparseArray;

import androidx.fragment.app.FragmentActivity;

import app.guide7.AirportPoi;
import app.map.browse.MapsforgeBrowserFragment;

public final class RoutingMapView extends BaseMapView
{

    public final SparseArray markerDrawableCache;

    public SparseArray balloonDrawableCache;

    public RoutingMapView(MapsforgeBrowserFragment mapsforgebrowserfragment, FragmentActivity fragmentactivity)
    {
        super(mapsforgebrowserfragment, fragmentactivity);

        // These are assigned only after the superclass constructor returns, so nothing run from
        // that constructor can use them.
        markerDrawableCache = new SparseArray();

        balloonDrawableCache = new SparseArray();
    }

    @Override
    public final BalloonItem createBalloon(AirportPoi poi)
    {
        BalloonItem balloonItem = new BalloonItem(this, poi, 0);

        return balloonItem;
    }

    @Override
    public final BaseMarker createMarker(AirportPoi poi)
    {
        BaseMarker baseMarker = new GateMarker(this, poi,2);

        return baseMarker;
    }

    /**
     * After the base teardown, empties the marker cache, which is final and so only cleared. The
     * balloon cache is also nulled.
     */
    @Override
    public final void f()
    {
        super.f();

        markerDrawableCache.clear();

        if (balloonDrawableCache != null)
        {
            balloonDrawableCache.clear();
        }

        balloonDrawableCache = null;
    }
}
