package jobs.itinerary;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.velbevik.map.SKMapSurfaceViewIMap;

import app.map6.BaseMapFragment;
import jobs.AppHarness;

/** What the itinerary and map job tests share: the map view of the screen opened. */
final class Guide {
    private Guide() {
    }

    /** The map view of the shown map fragment of that class, at any depth, or null. */
    static SKMapSurfaceViewIMap mapView(FragmentActivity activity, Class<? extends Fragment> fragmentClass) {
        Fragment fragment = AppHarness.fragment(activity.getSupportFragmentManager(), fragmentClass);
        return fragment == null ? null : (SKMapSurfaceViewIMap) ((BaseMapFragment<?, ?>) fragment).mapView;
    }
}
