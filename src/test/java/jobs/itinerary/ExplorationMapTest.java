package jobs.itinerary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.alivetravel.app.R;
import com.velbevik.map.SKMapSurfaceViewIMap;
import com.velbevik.view.map.explorer.ExplorerMapActivity;
import com.velbevik.view.map.explorer.ExplorerMapFragment;
import com.velbevik.view.search.SearchFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.database.TravelDatabase;
import app.guide.action.NavigationHelper;
import app.map8.MapFragment;
import jobs.AppHarness;

/** J55: the exploration map opens on the selected guide: its offline map shows the guide's area. */
@RunWith(RobolectricTestRunner.class)
public class ExplorationMapTest {

    @Test
    public void opensTheMapOnTheSelectedGuide() throws Exception {
        FragmentActivity start = Guide.signedInWithParis();

        NavigationHelper.openExplorationMap(start);
        ExplorerMapActivity map = AppHarness.next(start);

        assertTrue(AppHarness.waitFor(() -> Guide.mapView(map, MapFragment.class) != null
                && Guide.mapView(map, MapFragment.class).getMapCenter().latitude != 0, 20_000));
        SKMapSurfaceViewIMap view = Guide.mapView(map, MapFragment.class);
        assertEquals(48.85, view.getMapCenter().latitude, 1e-6);
        assertEquals(2.335, view.getMapCenter().longitude, 1e-6);
    }

    /** On a guide with home screen items, the map's Search button shows and opens the search over the map. */
    @Test
    public void theSearchButtonOpensTheSearch() throws Exception {
        FragmentActivity start = Guide.signedInWithParis();
        TravelDatabase db = TravelDatabase.getInstance(RuntimeEnvironment.getApplication());
        db.execSqlWithArgs("INSERT INTO ZSUBJECT (ZIDMTRIP, ZNAME, ZTYPE) VALUES (12, 'Museums', 'poi')", new String[]{});
        db.execSqlWithArgs("INSERT INTO ZGUIDESCREENITEM (ZIDMTRIP, ZSCREENITEMCONF, ZPOSITION, ZSUBJECT, ZSECTION) VALUES (80, 5, 1, 12, 0)", new String[]{});

        NavigationHelper.openExplorationMap(start);
        ExplorerMapActivity map = AppHarness.next(start);
        assertTrue(AppHarness.waitFor(() -> AppHarness.fragment(map.getSupportFragmentManager(), ExplorerMapFragment.class) != null, 20_000));
        View search = AppHarness.fragment(map.getSupportFragmentManager(), ExplorerMapFragment.class).getView().findViewById(R.id.searchBtn);
        assertTrue(AppHarness.waitFor(() -> search.isShown() && search.hasOnClickListeners(), 10_000));
        search.performClick();
        assertTrue(AppHarness.waitFor(() -> AppHarness.shows(map.getSupportFragmentManager(), SearchFragment.class.getName()), 10_000));
    }
}
