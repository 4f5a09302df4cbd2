package jobs.itinerary;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.alivetravel.app.R;
import com.velbevik.map.SKMapSurfaceViewIMap;
import com.velbevik.view.map.explorer.ExplorerMapActivity;
import com.zentatec.ngx.map.SKAnnotation;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import app.database.TravelDatabase;
import app.guide.action.NavigationHelper;
import app.map6.BaseMapFragment;
import app.map8.MapFragment;
import jobs.AppHarness;
import jobs.browse.Browse;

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

    /**
     * The exploration map of "paris", opened once its three places of "Sights" (shown on the map) are drawn: stored as the
     * guide download leaves them, their row keys (1-3) differ from their guide ids (700-702).
     */
    static ExplorerMapActivity explorationMapWithPlaces() throws Exception {
        FragmentActivity start = signedInWithParis();
        Browse.subject(TravelDatabase.getInstance(start), 12, "Sights", "poi");
        Browse.poi(start, "{\"id\":700,\"name\":\"Louvre\",\"subject\":12,\"category_id\":120,\"city\":310,\"latitude\":48.8606,\"longitude\":2.3376}");
        Browse.poi(start, "{\"id\":701,\"name\":\"Orsay\",\"subject\":12,\"category_id\":120,\"city\":310,\"latitude\":48.86,\"longitude\":2.3266}");
        Browse.poi(start, "{\"id\":702,\"name\":\"Colosseum\",\"subject\":12,\"category_id\":120,\"city\":310,\"latitude\":48.85,\"longitude\":2.35}");
        NavigationHelper.openExplorationMap(start);
        ExplorerMapActivity map = AppHarness.next(start);
        if (!AppHarness.waitFor(() -> mapView(map, MapFragment.class) != null && mapView(map, MapFragment.class).getAllAnnotations().size() == 3, AppHarness.LOAD_MS)) {
            throw new AssertionError("the exploration map draws no three places");
        }
        return map;
    }

    /** Taps the marker at that latitude as a user does: the map moved to it, a tap at its centre. */
    static void tapMarker(SKMapSurfaceViewIMap view, double latitude) {
        for (SKAnnotation marker : view.getAllAnnotations()) {
            if (Math.abs(marker.e.latitude - latitude) < 1e-6) {
                view.moveToLocation(marker.e, view.getZoomLevel());
            }
        }
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, view.getWidth() / 2f, view.getHeight() / 2f, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, view.getWidth() / 2f, view.getHeight() / 2f, 0));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    /** Taps the map's Search, types {@code typed} and taps the place listed under that name. */
    static void pickInTheSearch(FragmentActivity map, String typed, String place) {
        View search = map.findViewById(R.id.searchBtn);
        if (!AppHarness.waitFor(() -> search.isShown() && search.hasOnClickListeners(), AppHarness.LOAD_MS)) {
            throw new AssertionError("the map shows no Search button");
        }
        search.performClick();
        AppHarness.waitFor(() -> map.findViewById(R.id.searchEditText) != null, 10_000);
        ((EditText) map.findViewById(R.id.searchEditText)).setText(typed);
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        if (!AppHarness.waitFor(() -> AppHarness.showsText(map, place), AppHarness.LOAD_MS)) {
            throw new AssertionError("the search lists no " + place);
        }
        AppHarness.tap(map.getWindow().getDecorView(), place);
    }

    /** The map view of the shown map fragment of that class, at any depth, or null. */
    static SKMapSurfaceViewIMap mapView(FragmentActivity activity, Class<? extends Fragment> fragmentClass) {
        Fragment fragment = AppHarness.fragment(activity.getSupportFragmentManager(), fragmentClass);
        return fragment == null ? null : (SKMapSurfaceViewIMap) ((BaseMapFragment<?, ?>) fragment).mapView;
    }
}
