package jobs.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.alivetravel.app.R;
import com.velbevik.map.SKMapSurfaceViewIMap;
import com.velbevik.view.browse.list.guide.DravoLiaListActivity;
import com.velbevik.view.browse.map.guide.DravoLiaMapActivity;
import com.velbevik.view.guide.GuideActivity;
import com.zentatec.ngx.SKCoordinate;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import app.database.TravelDatabase;
import app.map.browse.SkMapBrowserFragment;
import app.map6.BaseMapFragment;
import app.poi.ui.PoiDialogFragment;
import app.route2.RouteUserDialog;
import itinerary.model.PoiSourceScreen;
import jobs.AppHarness;

/** The browse list's map button (shown while places are added to the trip) opens the subject's POIs on the map. */
@RunWith(RobolectricTestRunner.class)
public class PoiMapTest {

    @Before
    public void fresh() {
        AppHarness.fresh();
    }

    @Test
    public void theMapShowsTheSubjectsPois() throws Exception {
        assertTrue(AppHarness.showsText(museumsMap(), "Orsay"));
    }

    /** A second after it opens, the map shows the list's places (Louvre, Orsay) as markers, all in view, the first card's Orsay too (it stayed on an empty sea at 0,0). */
    @Test
    public void theMapOpensOnTheListsPlaces() throws Exception {
        DravoLiaMapActivity map = museumsMap();
        SKMapSurfaceViewIMap view = (SKMapSurfaceViewIMap) ((BaseMapFragment<?, ?>) AppHarness.fragment(map.getSupportFragmentManager(), SkMapBrowserFragment.class)).mapView;
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(AppHarness.waitFor(() -> view.getAllAnnotations().size() == 2, AppHarness.LOAD_MS));
        for (double longitude : new double[]{2.33, 2.32}) {
            assertTrue(view.getAllAnnotations().stream().anyMatch(marker -> marker.e.longitude == longitude));
            assertTrue(view.getCurrentTileDef().contains(48.86, longitude));
        }
    }

    /**
     * From the browse map: a place's card -> its detail's Route -> the route dialog's "Focus on map" fits the map, moved
     * away, to the guide's area again (48.80-48.90, 2.25-2.42); the browse map and the route dialog stay (it crashed).
     */
    @Test
    public void focusOnMapFromAPlacesRouteFitsTheBrowseMap() throws Exception {
        DravoLiaMapActivity map = museumsMap();
        AppHarness.tap(map.getWindow().getDecorView(), "Orsay");
        assertTrue(AppHarness.waitFor(() -> AppHarness.dialogShows(map.getSupportFragmentManager(), PoiDialogFragment.class, map.getString(R.string.Route)), AppHarness.LOAD_MS));
        assertTrue(AppHarness.tap(map.getSupportFragmentManager(), PoiDialogFragment.class.getName(), map.getString(R.string.Route)));
        assertTrue(AppHarness.waitFor(() -> AppHarness.dialog(map.getSupportFragmentManager(), RouteUserDialog.class) != null, AppHarness.LOAD_MS));
        SKMapSurfaceViewIMap view = (SKMapSurfaceViewIMap) ((BaseMapFragment<?, ?>) AppHarness.fragment(map.getSupportFragmentManager(), SkMapBrowserFragment.class)).mapView;
        view.moveToLocation(new SKCoordinate(48.88, 2.28), 15);

        AppHarness.dialog(map.getSupportFragmentManager(), RouteUserDialog.class).getDialog().findViewById(R.id.focusOnMapBtn).performClick();
        AppHarness.waitFor(() -> false, 1_000);
        assertFalse(map.isFinishing());
        assertNotNull(AppHarness.dialog(map.getSupportFragmentManager(), RouteUserDialog.class));
        assertEquals(48.85, view.getMapCenter().latitude, 1e-4);
        assertEquals(2.335, view.getMapCenter().longitude, 1e-4);
    }

    /** The "Museums" browse map of the guide "paris" (its area stored), opened from the list as the itinerary's "add a place" does. */
    private static DravoLiaMapActivity museumsMap() throws Exception {
        GuideActivity guide = Browse.guideHome();
        AppHarness.bounds(TravelDatabase.getInstance(guide), 31, 48.80, 2.25, 48.90, 2.42);
        DravoLiaListActivity.launchWithSubject(12, PoiSourceScreen.ADD_TO_MY_TRIP, guide);
        DravoLiaListActivity list = AppHarness.next(guide);
        assertTrue(AppHarness.waitFor(() -> AppHarness.showsText(list, "Orsay"), AppHarness.LOAD_MS));
        AppHarness.tap(list.getWindow().getDecorView(), list.getString(R.string.Map));
        DravoLiaMapActivity map = AppHarness.next(list);
        assertTrue(AppHarness.waitFor(() -> AppHarness.showsText(map, "Orsay"), AppHarness.LOAD_MS));
        return map;
    }
}
