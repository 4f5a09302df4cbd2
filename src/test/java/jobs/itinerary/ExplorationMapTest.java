package jobs.itinerary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.database.Cursor;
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

import java.util.function.Consumer;

import app.database.TravelDatabase;
import app.guide.action.NavigationHelper;
import app.map8.MapFragment;
import app.mapsubject.MapSubjectFilterFragment;
import app.poi.ui.PoiDialogFragment;
import jobs.AppHarness;

/** The exploration map opens on the selected guide: its offline map shows the guide's area. */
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

    /** A tapped marker shows its place's card, with its Directions button. */
    @Test
    public void aTappedMarkerShowsItsCard() throws Exception {
        ExplorerMapActivity map = Guide.explorationMapWithPlaces();
        Guide.tapMarker(Guide.mapView(map, MapFragment.class), 48.85);
        assertTrue(AppHarness.waitFor(() -> AppHarness.showsText(map, "Colosseum") && AppHarness.showsText(map, map.getString(R.string.Directions)), AppHarness.LOAD_MS));
    }

    /** The card of a tapped marker opens that place's detail. */
    @Test
    public void theCardOpensItsPlacesDetail() throws Exception {
        ExplorerMapActivity map = Guide.explorationMapWithPlaces();
        Guide.tapMarker(Guide.mapView(map, MapFragment.class), 48.85);
        AppHarness.tap(map.getWindow().getDecorView(), "Colosseum");
        assertTrue(AppHarness.waitFor(() -> AppHarness.dialogShows(map.getSupportFragmentManager(), PoiDialogFragment.class, "Colosseum"), AppHarness.LOAD_MS));
    }

    /**
     * The layers dialog lists the subjects shown on the map; a tap on one hides it: its markers leave the open map once
     * the dialog is closed, and come back when it is shown again.
     */
    @Test
    public void theLayersDialogHidesASubject() throws Exception {
        ExplorerMapActivity map = Guide.explorationMapWithPlaces();
        TravelDatabase db = TravelDatabase.getInstance(RuntimeEnvironment.getApplication());
        inTheLayersDialog(map, dialog -> AppHarness.tap(dialog, "Sights"));
        assertTrue(AppHarness.waitFor(() -> shownOnMap(db) == 0, AppHarness.LOAD_MS));
        assertTrue(AppHarness.waitFor(() -> Guide.mapView(map, MapFragment.class).getAllAnnotations().isEmpty(), AppHarness.LOAD_MS));
        inTheLayersDialog(map, dialog -> AppHarness.tap(dialog, "Sights"));
        assertTrue(AppHarness.waitFor(() -> Guide.mapView(map, MapFragment.class).getAllAnnotations().size() == 3, AppHarness.LOAD_MS));
    }

    /** With the layers dialog's Favorites on, the map shows the favourite place alone; off again, all three places. */
    @Test
    public void theFavoritesSwitchShowsTheFavouritePlaces() throws Exception {
        ExplorerMapActivity map = Guide.explorationMapWithPlaces();
        TravelDatabase.getInstance(map).execSqlWithArgs("UPDATE ZPOI SET ZFAVORITE = 1 WHERE ZNAME = ?", new String[]{"Orsay"});
        inTheLayersDialog(map, dialog -> dialog.findViewById(R.id.favoriteSB).performClick());
        assertTrue(AppHarness.waitFor(() -> Guide.mapView(map, MapFragment.class).getAllAnnotations().size() == 1
                && Guide.mapView(map, MapFragment.class).getAllAnnotations().get(0).e.longitude == 2.3266, AppHarness.LOAD_MS));
        inTheLayersDialog(map, dialog -> dialog.findViewById(R.id.favoriteSB).performClick());
        assertTrue(AppHarness.waitFor(() -> Guide.mapView(map, MapFragment.class).getAllAnnotations().size() == 3, AppHarness.LOAD_MS));
    }

    /** With Favorites left on, the map opened again shows the favourite place, as when the switch was turned on. */
    @Test
    public void theMapOpenedWithFavoritesOnShowsTheFavouritePlaces() throws Exception {
        ExplorerMapActivity map = Guide.explorationMapWithPlaces();
        TravelDatabase.getInstance(map).execSqlWithArgs("UPDATE ZPOI SET ZFAVORITE = 1 WHERE ZNAME = ?", new String[]{"Orsay"});
        inTheLayersDialog(map, dialog -> dialog.findViewById(R.id.favoriteSB).performClick());
        NavigationHelper.openExplorationMap(map);
        ExplorerMapActivity again = AppHarness.next(map);
        map.finish();
        assertTrue(AppHarness.waitFor(() -> Guide.mapView(again, MapFragment.class) != null && Guide.mapView(again, MapFragment.class).getAllAnnotations().size() == 1
                && Guide.mapView(again, MapFragment.class).getAllAnnotations().get(0).e.longitude == 2.3266, AppHarness.LOAD_MS));
    }

    /** Search, "Lou", Louvre: the search closes, and the map shows the Louvre's card. */
    @Test
    public void aPlacePickedInTheSearchShowsItsCard() throws Exception {
        ExplorerMapActivity map = Guide.explorationMapWithPlaces();
        AppHarness.city(TravelDatabase.getInstance(map), 31, "paris", 0);
        Guide.pickInTheSearch(map, "Lou", "Louvre");
        assertTrue(AppHarness.waitFor(() -> !AppHarness.shows(map.getSupportFragmentManager(), SearchFragment.class.getName())
                && AppHarness.showsText(map, "Louvre") && AppHarness.showsText(map, map.getString(R.string.Directions)), AppHarness.LOAD_MS));
    }

    /**
     * Opens the layers dialog (its subject rows listed), taps in it as {@code tap} does and, once the tap has settled (the
     * Favorites switch takes 200 ms), closes it with Back.
     */
    private static void inTheLayersDialog(ExplorerMapActivity map, Consumer<View> tap) {
        View layers = map.findViewById(R.id.displayOptionMapBtn);
        assertTrue(AppHarness.waitFor(() -> layers.isShown() && layers.hasOnClickListeners(), AppHarness.LOAD_MS));
        layers.performClick();
        assertTrue(AppHarness.waitFor(() -> AppHarness.dialogShows(map.getSupportFragmentManager(), MapSubjectFilterFragment.class, "Sights"), AppHarness.LOAD_MS));
        Dialog dialog = AppHarness.dialog(map.getSupportFragmentManager(), MapSubjectFilterFragment.class).getDialog();
        tap.accept(dialog.getWindow().getDecorView());
        AppHarness.waitFor(() -> false, 500);
        dialog.onBackPressed();
        assertTrue(AppHarness.waitFor(() -> AppHarness.dialog(map.getSupportFragmentManager(), MapSubjectFilterFragment.class) == null, AppHarness.LOAD_MS));
    }

    private static int shownOnMap(TravelDatabase db) {
        try (Cursor c = db.rawQuery("SELECT ZSHOW_ON_MAP FROM ZSUBJECTCONFITEM WHERE ZSUBJECT = 12", null)) {
            return c.moveToFirst() ? c.getInt(0) : -1;
        }
    }
}
