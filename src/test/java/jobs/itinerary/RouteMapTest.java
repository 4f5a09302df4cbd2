package jobs.itinerary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import androidx.fragment.app.FragmentActivity;

import com.alivetravel.app.R;
import com.velbevik.map.SKMapSurfaceViewIMap;
import com.velbevik.view.component.AddRemoveButtonTextView;
import com.velbevik.view.map.explorer.ExplorerMapActivity;
import com.velbevik.view.map.navigation.NavigationMapActivity;
import com.velbevik.view.search.SearchFragment;
import com.zentatec.ngx.SKCoordinate;
import com.zentatec.ngx.map.SKBoundingBox;
import com.zentatec.ngx.map.SKMapSurfaceView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.List;

import app.database.TravelDatabase;
import app.guide.action.NavigationHelper;
import app.locale.UserPrefs;
import app.map8.MapFragment;
import app.route2.RouteUserDialog;
import app.routing.NavigationFragment;
import app.util5.AppSettings;
import geo.GeoPoint;
import itinerary.model.MapMode;
import jobs.AppHarness;
import jobs.browse.Browse;

/** A route from a point to a guide POI opens the route map, which draws the route. */
@RunWith(RobolectricTestRunner.class)
public class RouteMapTest {

    @Test
    public void drawsTheRouteToThePoi() throws Exception {
        NavigationMapActivity map = routeToTheLouvre();

        assertTrue(AppHarness.waitFor(() -> Guide.mapView(map, NavigationFragment.class) != null
                && !polylines(Guide.mapView(map, NavigationFragment.class)).isEmpty(), 20_000));
        SKMapSurfaceViewIMap view = Guide.mapView(map, NavigationFragment.class);
        // the map is fitted to the route, from the stored start point to the POI
        assertEquals((48.8584 + 48.8606) / 2, view.getMapCenter().latitude, 1e-3);
        assertEquals((2.2945 + 2.3376) / 2, view.getMapCenter().longitude, 1e-3);
    }

    /** On the route map, a change of transport mode routes again: its turn advices are shown anew. */
    @Test
    public void aModeChangeRoutesAgain() throws Exception {
        NavigationMapActivity map = routeToTheLouvre();
        assertTrue(AppHarness.waitFor(() -> AppHarness.fragment(map.getSupportFragmentManager(), NavigationFragment.class) != null
                && AppHarness.fragment(map.getSupportFragmentManager(), NavigationFragment.class).bannerGallery.getAdapter() != null, AppHarness.LOAD_MS));
        NavigationFragment route = AppHarness.fragment(map.getSupportFragmentManager(), NavigationFragment.class);
        Object advices = route.bannerGallery.getAdapter();

        map.findViewById(R.id.carBtn).performClick();
        assertTrue(AppHarness.waitFor(() -> route.bannerGallery.getAdapter() != advices && route.bannerGallery.getAdapter().getCount() > 0, AppHarness.LOAD_MS));
    }

    /**
     * A place's Directions opens the route dialog; its "Focus on map" leaves the following of the user and fits the map,
     * moved away, to the guide's area again (48.80-48.90, 2.25-2.42), the place in view. The dialog stays open.
     */
    @Test
    public void focusOnMapFitsTheMapToTheGuideArea() throws Exception {
        ExplorerMapActivity map = Guide.explorationMapWithPlaces();
        routeDialog(map);
        // the map follows the user's position, far from the place
        UserPrefs.getInstance(map).putInt(2, "GPS_MODE");
        SKMapSurfaceViewIMap view = Guide.mapView(map, MapFragment.class);
        view.moveToLocation(new SKCoordinate(48.88, 2.28), 15);

        AppHarness.dialog(map.getSupportFragmentManager(), RouteUserDialog.class).getDialog().findViewById(R.id.focusOnMapBtn).performClick();
        AppHarness.waitFor(() -> false, 1_000);
        assertEquals(801, UserPrefs.getInstance(map).getInt(739, "GPS_MODE"));
        assertEquals(48.85, view.getMapCenter().latitude, 1e-4);
        assertEquals(2.335, view.getMapCenter().longitude, 1e-4);
        SKBoundingBox shown = view.getBoundingBoxForRegion(view.getCurrentMapRegion());
        assertTrue(shown.b.latitude < 48.85 && 48.85 < shown.a.latitude && shown.a.longitude < 2.35 && 2.35 < shown.b.longitude);
    }

    /**
     * With a trip available offline and no accommodation street name, the route dialog shows Metro too; tapping it
     * selects the subway: it is stored as the route mode and shown checked, walk no longer.
     */
    @Test
    public void tappingMetroInTheRouteDialogSelectsTheSubway() throws Exception {
        ExplorerMapActivity map = Guide.explorationMapWithPlaces();
        // the trip is marked available offline while the map is open, as its sync does
        AppSettings.setFeatureEnabled(true);
        try {
            routeDialog(map);
            Dialog dialog = AppHarness.dialog(map.getSupportFragmentManager(), RouteUserDialog.class).getDialog();
            assertTrue(AppHarness.waitFor(() -> dialog.findViewById(R.id.subwayBtn) != null, AppHarness.LOAD_MS));
            AddRemoveButtonTextView subway = dialog.findViewById(R.id.subwayBtn);
            subway.performClick();
            assertEquals(2, UserPrefs.getInstance(map).getInt(1, "KEY_ROUTE_MODE"));
            assertTrue(subway.checked);
            assertFalse(((AddRemoveButtonTextView) dialog.findViewById(R.id.walkBtn)).checked);
        } finally {
            AppSettings.featureFlag = null;
        }
    }

    /** On the route map, Search, "Ors", Orsay: the search closes, and the map keeps showing Orsay's marker once it has reloaded. */
    @Test
    public void aPlacePickedInTheSearchShowsOnTheMap() throws Exception {
        NavigationMapActivity map = routeToTheLouvre();
        Guide.pickInTheSearch(map, "Ors", "Orsay");
        assertTrue(AppHarness.waitFor(() -> !AppHarness.shows(map.getSupportFragmentManager(), SearchFragment.class.getName()), AppHarness.LOAD_MS));
        AppHarness.waitFor(() -> false, 2_000);
        assertTrue(Guide.mapView(map, NavigationFragment.class).getAllAnnotations().stream().anyMatch(marker -> marker.e.longitude == 2.3266));
    }

    /**
     * Signed in with the Paris guide (its city 310 and its Sights: Orsay), a route from a stored start point to the Louvre
     * opens the route map.
     */
    private static NavigationMapActivity routeToTheLouvre() throws Exception {
        FragmentActivity start = Guide.signedInWithParis();
        TravelDatabase db = TravelDatabase.getInstance(RuntimeEnvironment.getApplication());
        db.execSqlWithArgs("INSERT INTO ZPOI (Z_PK, ZIDMTRIP, ZNAME, ZLATITUDE, ZLONGITUDE) VALUES (501, 501, 'Louvre', 48.8606, 2.3376)", new String[0]);
        AppHarness.city(db, 31, "paris", 0);
        Browse.subject(db, 12, "Sights", "poi");
        Browse.poi(start, "{\"id\":701,\"name\":\"Orsay\",\"subject\":12,\"category_id\":120,\"city\":310,\"latitude\":48.86,\"longitude\":2.3266}");
        NavigationHelper.saveRouteSettings(501, false, -1, new GeoPoint(48.8584, 2.2945), MapMode.ROUTE, start);
        return AppHarness.next(start);
    }

    /** On the exploration map, the marker of the place at 48.85 tapped, then its Directions: the route dialog opens. */
    private static void routeDialog(ExplorerMapActivity map) {
        Guide.tapMarker(Guide.mapView(map, MapFragment.class), 48.85);
        assertTrue(AppHarness.waitFor(() -> AppHarness.showsText(map, map.getString(R.string.Directions)), AppHarness.LOAD_MS));
        AppHarness.tap(map.getWindow().getDecorView(), map.getString(R.string.Directions));
        assertTrue(AppHarness.waitFor(() -> AppHarness.dialog(map.getSupportFragmentManager(), RouteUserDialog.class) != null, AppHarness.LOAD_MS));
    }

    private static List<?> polylines(SKMapSurfaceView view) {
        try {
            Field field = SKMapSurfaceView.class.getDeclaredField("polylines");
            field.setAccessible(true);
            return (List<?>) field.get(view);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
