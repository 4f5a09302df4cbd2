package jobs.itinerary;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.velbevik.map.SKMapSurfaceViewIMap;

import org.robolectric.RuntimeEnvironment;

import app.database.TravelDatabase;
import app.map6.BaseMapFragment;
import jobs.AppHarness;

/** What the itinerary and map job tests share: a signed-in user with the guide "paris", the map view of the screen opened. */
final class Guide {
    private Guide() {
    }

    /** Signs in, as after the login, with the guide "paris" (31) and its offline map's bounds stored: the screen signed in on. */
    static FragmentActivity signedInWithParis() throws Exception {
        FragmentActivity start = AppHarness.signedIn();
        TravelDatabase db = TravelDatabase.getInstance(RuntimeEnvironment.getApplication());
        AppHarness.guide(db, 31, "paris");
        AppHarness.bounds(db, 31, 48.80, 2.25, 48.90, 2.42);
        return start;
    }

    /** The map view of the shown map fragment of that class, at any depth, or null. */
    static SKMapSurfaceViewIMap mapView(FragmentActivity activity, Class<? extends Fragment> fragmentClass) {
        Fragment fragment = AppHarness.fragment(activity.getSupportFragmentManager(), fragmentClass);
        return fragment == null ? null : (SKMapSurfaceViewIMap) ((BaseMapFragment<?, ?>) fragment).mapView;
    }
}
