package jobs.plan;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.Cursor;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.alivetravel.app.R;
import com.velbevik.view.itinerary.ItineraryActivity;
import com.velbevik.view.itinerary.ItineraryFragment;
import com.velbevik.view.itinerary.map.ItineraryMapActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.database.TravelDatabase;
import app.guide.action.NavigationHelper;
import app.itinerary.ItineraryDayFragment;
import app.itinerary.order.TripOrderDialog;
import app.visit.ui.ReorderDialog;
import app.visit.ui.VisitSwitchDialog;
import app.dialog2.MessageDialog;
import app.util3.AppUtils;
import app.util5.AppSettings;
import app.location4.LocationCache;
import org.robolectric.Shadows;
import app.dialog2.AddToItineraryDialog;
import app.task4.GeniusSearchDialog;
import app.poi.ui.PoiDialogFragment;
import org.robolectric.shadows.ShadowLooper;
import java.util.concurrent.TimeUnit;
import com.velbevik.view.browse.list.guide.DravoLiaListActivity;
import itinerary.DeleteItineraryDialog;
import itinerary.SwitchDayDialog;
import itinerary.FilterListFragment;
import ui.navigation.dialog.TravelNavigationDialog;
import itinerary2.ItinerarySettingFragment;
import jobs.AppHarness;
import android.os.SystemClock;
import android.view.MotionEvent;
import app.map.nearby.NearAccommodationSKMapFragment;
import com.velbevik.map.SKMapSurfaceViewIMap;
import com.velbevik.osm.views.MarkerItineraryVector;
import com.velbevik.view.browse.list.near_accommodation.DravoLiaNearAccommodationListActivity;
import com.velbevik.view.browse.map.nearaccommodation.DravoLiaMapNearMyAccommodationActivity;
import com.zentatec.ngx.SKCoordinate;
import com.zentatec.ngx.map.SKAnnotation;
import app.poi2.MapAnnotation;
import org.robolectric.annotation.Config;

/** The itinerary opens on the main trip's first day and shows that day's visits. */
@RunWith(RobolectricTestRunner.class)
public class DayByDayTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void theItineraryShowsTheFirstDaysVisits() throws Exception {
        ItineraryActivity itinerary = openOnTwoDays();

        // each day's page lists that day's visits only
        assertTrue(AppHarness.waitFor(() -> day(itinerary, 1) != null && AppHarness.find(day(itinerary, 1).getView(), "Belem Tower") != null
                && day(itinerary, 2) != null && AppHarness.find(day(itinerary, 2).getView(), "Alfama") != null, 30_000));
        assertNull(AppHarness.find(day(itinerary, 1).getView(), "Alfama"));
        assertNull(AppHarness.find(day(itinerary, 2).getView(), "Belem Tower"));

        // out of edit mode no "Done" shows; the day's map button shows its word and opens the map
        android.view.View screen = itinerary.getWindow().getDecorView();
        assertNull(AppHarness.find(screen, app.getString(R.string.Done)));
        assertTrue(AppHarness.find(screen, app.getString(R.string.Map)).getHeight() >= 48 * app.getResources().getDisplayMetrics().density);
        AppHarness.tap(screen, app.getString(R.string.Map));
        assertEquals(ItineraryMapActivity.class.getName(), org.robolectric.Shadows.shadowOf(itinerary).getNextStartedActivity().getComponent().getClassName());
    }

    /** A day row's Delete removes its own place's visit, not the visit of the place whose key is the row's id. */
    @Test
    public void aRowsDeleteRemovesItsOwnPlace() throws Exception {
        ItineraryActivity itinerary = openOnTwoDays();
        TravelDatabase db = TravelDatabase.getInstance(app);
        assertTrue(AppHarness.waitFor(() -> day(itinerary, 1) != null && AppHarness.find(day(itinerary, 1).getView(), "Belem Tower") != null, 30_000));

        android.view.View row = AppHarness.find(day(itinerary, 1).getView(), "Belem Tower");
        while (!(row.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) {
            row = (android.view.View) row.getParent();
        }
        row.findViewById(R.id.deleteVisitBtn).performClick();
        assertTrue(AppHarness.waitFor(() -> count(db, "SELECT count(*) FROM ZVISIT WHERE ZPOI=31") == 0, 10_000));
        assertEquals(1, count(db, "SELECT count(*) FROM ZVISIT WHERE ZPOI=32"));
    }

    /** Smart Order: a visit's row, then Afternoon in its period switch, moves that visit to the afternoon. */
    @Test
    public void afternoonInSmartOrderMovesTheVisit() throws Exception {
        ItineraryActivity itinerary = openOnTwoDays();
        TravelDatabase db = TravelDatabase.getInstance(app);
        Plan.periods(db);
        assertTrue(AppHarness.waitFor(() -> day(itinerary, 1) != null && AppHarness.find(day(itinerary, 1).getView(), "Belem Tower") != null, 30_000));

        ((ItineraryFragment) itinerary.getSupportFragmentManager().findFragmentById(R.id.itineraryFragment)).handleFabClick(R.id.fabSmartOrderLL);
        assertTrue(AppHarness.waitFor(() -> AppHarness.dialogShows(itinerary.getSupportFragmentManager(), TripOrderDialog.class, "Belem Tower"), 30_000));
        AppHarness.tap(AppHarness.dialog(itinerary.getSupportFragmentManager(), TripOrderDialog.class).getDialog().getWindow().getDecorView(), "Belem Tower");
        assertTrue(AppHarness.waitFor(() -> AppHarness.tap(itinerary.getSupportFragmentManager(), VisitSwitchDialog.class.getName(), "AFTERNOON"), 10_000));
        assertTrue(AppHarness.waitFor(() -> count(db, "SELECT count(*) FROM ZVISIT WHERE ZPOI=31 AND ZPERIODTYPE=2") == 1, 10_000));
    }

    /** Smart Order: a visit's row, then Delete: "Cancel" keeps the visit, "YES" removes it, and only it, from the day and both lists. */
    @Test
    public void deleteInSmartOrderRemovesThatVisitOnly() throws Exception {
        ItineraryActivity itinerary = openOnTwoDays();
        TravelDatabase db = TravelDatabase.getInstance(app);
        Plan.visit(db, 5, 33, "Jeronimos Monastery", 1, 2);
        Plan.periods(db);
        // the places' database keys are not their guide ids
        db.execSqlWithArgs("UPDATE ZPOI SET Z_PK = Z_PK + 100", new String[0]);
        FragmentManager manager = itinerary.getSupportFragmentManager();
        smartOrder(itinerary, "Jeronimos Monastery");
        AppHarness.tap(AppHarness.dialog(manager, TripOrderDialog.class).getDialog().getWindow().getDecorView(), "Belem Tower");
        for (String answer : new String[]{app.getString(R.string.Cancel), app.getString(R.string.YES)}) {
            assertTrue(AppHarness.waitFor(() -> AppHarness.dialogShows(manager, VisitSwitchDialog.class, app.getString(R.string.Delete)), 10_000));
            AppHarness.tap(AppHarness.dialog(manager, VisitSwitchDialog.class).getDialog().getWindow().getDecorView(), app.getString(R.string.Delete));
            assertTrue(AppHarness.waitFor(() -> AppHarness.tap(manager, MessageDialog.class.getName(), answer), 10_000));
            boolean yes = answer.equals(app.getString(R.string.YES));
            assertEquals(yes, AppHarness.waitFor(() -> count(db, "SELECT count(*) FROM ZVISIT WHERE ZPOI=31") == 0, yes ? 10_000 : 2_000));
        }
        assertTrue(AppHarness.waitFor(() -> !AppHarness.dialogShows(manager, TripOrderDialog.class, "Belem Tower")
                && AppHarness.find(day(itinerary, 1).getView(), "Belem Tower") == null, 10_000));
        assertEquals(1, count(db, "SELECT count(*) FROM ZVISIT WHERE ZPOI=33"));
        assertTrue(AppHarness.dialogShows(manager, TripOrderDialog.class, "Jeronimos Monastery"));
    }

    /** Smart Order's "Re order" from the hotel puts the day's afternoon nearest it first; from the user (past the farthest), the other way round. */
    @Test
    public void reorderGoesOutwardFromTheChosenStartingPoint() throws Exception {
        ItineraryActivity itinerary = openOnTwoDays();
        TravelDatabase db = TravelDatabase.getInstance(app);
        // the hotel, then, each 1 km further north, three afternoon visits listed farthest first
        Plan.stay(db, 5, 40, "Hotel", 1);
        Plan.visit(db, 5, 67, "Far", 1, 1);
        Plan.visit(db, 5, 58, "Mid", 1, 2);
        Plan.visit(db, 5, 49, "Near", 1, 3);
        db.execSqlWithArgs("UPDATE ZVISIT SET ZPERIODTYPE = 2 WHERE ZPOI > 40", new String[0]);
        db.execSqlWithArgs("UPDATE ZPOI SET ZLONGITUDE = -9.1885 WHERE Z_PK = 67", new String[0]);
        Plan.periods(db);
        AppSettings.getInstance(app).reloadSettings(app);
        FragmentManager manager = itinerary.getSupportFragmentManager();
        smartOrder(itinerary, "Far");
        // the user, 1 km north and 1 km east of Far
        android.location.Location user = new android.location.Location("gps");
        user.setLatitude(38.766);
        user.setLongitude(-9.177);
        user.setTime(System.currentTimeMillis());
        Shadows.shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        Shadows.shadowOf((android.location.LocationManager) app.getSystemService(android.content.Context.LOCATION_SERVICE)).setLocationEnabled(true);
        LocationCache.instance.lastLocation = user;

        for (int start : new int[]{R.id.firstTB, R.id.secondTB}) {
            AppHarness.dialog(manager, TripOrderDialog.class).getView().findViewById(R.id.orderReorderLL).performClick();
            assertTrue(AppHarness.waitFor(() -> AppHarness.dialog(manager, ReorderDialog.class) != null, 10_000));
            android.view.View dialog = AppHarness.dialog(manager, ReorderDialog.class).getView();
            dialog.findViewById(start).dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, 0, 0, 0));
            dialog.findViewById(R.id.reOrderBtn).performClick();
            // the list's first two rows (the third may be below the screen)
            String[] order = start == R.id.firstTB ? new String[]{"Near", "Mid"} : new String[]{"Far", "Mid"};
            assertTrue(AppHarness.waitFor(() -> AppHarness.dialog(manager, ReorderDialog.class) == null
                    && listed(AppHarness.dialog(manager, TripOrderDialog.class).getView(), order), 20_000));
            try (Cursor visits = db.rawQuery2("SELECT group_concat(ZPOI) FROM (SELECT ZPOI FROM ZVISIT WHERE ZPERIODTYPE = 2 ORDER BY ZORDERINPERIOD)", null)) {
                assertTrue(visits.moveToFirst());
                assertEquals(start == R.id.firstTB ? "49,58,67" : "67,58,49", visits.getString(0));
            }
        }
    }

    /** The day's accommodation card opens its place's detail, the current day staying; in edit mode its Delete removes that stay. */
    @Test
    public void theAccommodationCardActsOnItsStay() throws Exception {
        ItineraryActivity itinerary = openOnTwoDays(db -> Plan.stay(db, 5, 40, "Hotel", 1));
        TravelDatabase db = TravelDatabase.getInstance(app);
        FragmentManager manager = itinerary.getSupportFragmentManager();
        android.view.View card = itinerary.findViewById(R.id.visitAccommodationParentLayout);
        assertTrue(AppHarness.waitFor(() -> AppHarness.find(card, "Hotel") != null, 30_000));

        AppHarness.tap(card, "Hotel");
        assertTrue(AppHarness.waitFor(() -> AppHarness.dialogShows(manager, PoiDialogFragment.class, "Hotel"), AppHarness.LOAD_MS));
        assertEquals(1, count(db, "SELECT ZCURRENTDAYNUMBER FROM ZTRIP WHERE Z_PK = 5"));
        AppHarness.dialog(manager, PoiDialogFragment.class).dismiss();
        ((ItineraryFragment) manager.findFragmentById(R.id.itineraryFragment)).handleFabClick(R.id.fabEditLL);
        assertTrue(AppHarness.waitFor(() -> card.findViewById(R.id.deleteVisitBtn).isShown(), 10_000));
        card.findViewById(R.id.deleteVisitBtn).performClick();
        assertTrue(AppHarness.waitFor(() -> count(db, "SELECT count(*) FROM ZVISIT WHERE ZPOI = 40") == 0, 10_000));
        assertEquals(2, count(db, "SELECT count(*) FROM ZVISIT"));
    }

    /** With the second day current, Smart Order opened again by Back on the order screen's map shows that day's page. */
    @Test
    public void smartOrderOpensOnTheCurrentDay() throws Exception {
        ItineraryActivity itinerary = openOnTwoDays();
        TravelDatabase db = TravelDatabase.getInstance(app);
        Plan.periods(db);
        assertTrue(AppHarness.waitFor(() -> day(itinerary, 1) != null && AppHarness.find(day(itinerary, 1).getView(), "Belem Tower") != null, 30_000));
        ((androidx.viewpager2.widget.ViewPager2) itinerary.findViewById(R.id.viewpager)).setCurrentItem(1);
        assertTrue(AppHarness.waitFor(() -> count(db, "SELECT ZCURRENTDAYNUMBER FROM ZTRIP WHERE Z_PK = 5") == 2, 10_000));
        ((ItineraryFragment) itinerary.getSupportFragmentManager().findFragmentById(R.id.itineraryFragment)).handleFabClick(R.id.fabSmartOrderLL);
        assertTrue(AppHarness.waitFor(() -> AppHarness.dialogShows(itinerary.getSupportFragmentManager(), TripOrderDialog.class, "Alfama"), 30_000));

        AppHarness.dialog(itinerary.getSupportFragmentManager(), TripOrderDialog.class).getView().findViewById(R.id.mapIcon1).performClick();
        FragmentActivity map = AppHarness.next(itinerary);
        map.onBackPressed();
        assertTrue(AppHarness.waitFor(() -> AppHarness.dialogShows(map.getSupportFragmentManager(), TripOrderDialog.class, "Alfama"), 30_000));
        assertNull(AppHarness.find(AppHarness.dialog(map.getSupportFragmentManager(), TripOrderDialog.class).getView(), "Belem Tower"));
    }

    /** Smart Order's "Switch day": the next day picked in its date header, then "Switch day", swaps the two days' visits. */
    @Test
    public void switchDaySwapsTheVisitsOfTheChosenDay() throws Exception {
        ItineraryActivity itinerary = openOnTwoDays();
        TravelDatabase db = TravelDatabase.getInstance(app);
        Plan.periods(db);
        FragmentManager manager = itinerary.getSupportFragmentManager();
        smartOrder(itinerary, "Belem Tower");

        AppHarness.dialog(manager, TripOrderDialog.class).getView().findViewById(R.id.switchDayLL).performClick();
        assertTrue(AppHarness.waitFor(() -> AppHarness.dialog(manager, SwitchDayDialog.class) != null
                && ((android.widget.TextView) AppHarness.dialog(manager, SwitchDayDialog.class).getView().findViewById(R.id.dayNumberTV)).length() > 0, 10_000));
        android.view.View switcher = AppHarness.dialog(manager, SwitchDayDialog.class).getView();
        switcher.findViewById(R.id.nextDateBtn).performClick();
        ShadowLooper.idleMainLooper();
        switcher.findViewById(R.id.switchDayBtn).performClick();
        assertTrue(AppHarness.waitFor(() -> count(db, "SELECT ZDAYNUMBER FROM ZVISIT WHERE ZPOI = 31") == 2, 10_000));
        assertEquals(1, count(db, "SELECT ZDAYNUMBER FROM ZVISIT WHERE ZPOI = 32"));
    }

    /** True when the texts show under {@code root}, each below the one before. */
    private static boolean listed(android.view.View root, String... texts) {
        int[] at = new int[2];
        int above = Integer.MIN_VALUE;
        for (String text : texts) {
            android.view.View view = AppHarness.find(root, text);
            if (view == null) {
                return false;
            }
            view.getLocationOnScreen(at);
            if (at[1] <= above) {
                return false;
            }
            above = at[1];
        }
        return true;
    }

    /** Smart Order opened once the itinerary shows its first day, listing {@code place}. */
    /** "Add a place", the Afternoon period, the subject "Temples", then Jeronimos Monastery's add toggle; gives the list. */
    private static DravoLiaListActivity addFromTheAfternoonsTemples(ItineraryActivity itinerary) {
        ((ItineraryFragment) itinerary.getSupportFragmentManager().findFragmentById(R.id.itineraryFragment)).handleFabClick(R.id.fabAddLL);
        FragmentManager manager = itinerary.getSupportFragmentManager();
        assertTrue(AppHarness.waitFor(() -> AppHarness.dialogShows(manager, TravelNavigationDialog.class, "Afternoon"), 10_000));
        AppHarness.tap(AppHarness.dialog(manager, TravelNavigationDialog.class).getDialog().getWindow().getDecorView(), "Afternoon");
        assertTrue(AppHarness.waitFor(() -> AppHarness.dialogShows(manager, FilterListFragment.class, "Temples"), 10_000));
        AppHarness.tap(AppHarness.dialog(manager, FilterListFragment.class).getDialog().getWindow().getDecorView(), "Temples");
        DravoLiaListActivity list = AppHarness.next(itinerary);
        assertTrue(AppHarness.waitFor(() -> AppHarness.showsText(list, "Jeronimos Monastery"), AppHarness.LOAD_MS));
        android.view.View row = AppHarness.find(list.getWindow().getDecorView(), "Jeronimos Monastery");
        while (row.findViewById(R.id.addToPoiListTB) == null) {
            row = (android.view.View) row.getParent();
        }
        row.findViewById(R.id.addToPoiListTB).performClick();
        return list;
    }

    private void smartOrder(ItineraryActivity itinerary, String place) {
        assertTrue(AppHarness.waitFor(() -> day(itinerary, 1) != null && AppHarness.find(day(itinerary, 1).getView(), "Belem Tower") != null, 30_000));
        ((ItineraryFragment) itinerary.getSupportFragmentManager().findFragmentById(R.id.itineraryFragment)).handleFabClick(R.id.fabSmartOrderLL);
        assertTrue(AppHarness.waitFor(() -> AppHarness.dialogShows(itinerary.getSupportFragmentManager(), TripOrderDialog.class, place), 30_000));
    }

    /**
     * The "+ Add a place" banner's search: the place picked there opens its detail, whose Itinerary row adds it to the trip's day.
     * The place is the signed-in traveller's own private place (the kind whose detail shows that row), stored by the import of
     * the user's places that follows their encrypted request (see README).
     */
    @Test
    public void aPlacePickedInTheBannersSearchIsAddedToTheDay() throws Exception {
        ItineraryActivity itinerary = openOnTwoDays();
        TravelDatabase db = TravelDatabase.getInstance(app);
        Plan.periods(db);
        AppUtils.importPoiPictures(new JSONArray().put(new JSONObject().put("id", 900).put("name", "Jeronimos Monastery")
                .put("user_id", 7).put("subject_id", 9).put("category_id", 90).put("city_id", 310).put("latitude", 38.69).put("longitude", -9.2)), () -> true, app);
        assertTrue(AppHarness.waitFor(() -> day(itinerary, 1) != null && AppHarness.find(day(itinerary, 1).getView(), "Belem Tower") != null, 30_000));
        AppHarness.online();
        FragmentManager manager = itinerary.getSupportFragmentManager();

        itinerary.findViewById(R.id.bannerInAppLL).performClick();
        assertTrue(AppHarness.waitFor(() -> AppHarness.dialog(manager, GeniusSearchDialog.class) != null, 10_000));
        android.view.View search = AppHarness.dialog(manager, GeniusSearchDialog.class).getDialog().getWindow().getDecorView();
        ((android.widget.EditText) search.findViewById(R.id.searchEditText)).setText("Jeron");
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        assertTrue(AppHarness.waitFor(() -> AppHarness.find(search, "Jeronimos Monastery") != null, AppHarness.LOAD_MS));
        AppHarness.tap(search, "Jeronimos Monastery");
        assertTrue(AppHarness.waitFor(() -> AppHarness.dialogShows(manager, PoiDialogFragment.class, "Jeronimos Monastery"), AppHarness.LOAD_MS));
        android.view.View detail = AppHarness.dialog(manager, PoiDialogFragment.class).getDialog().getWindow().getDecorView();
        // loaded (its empty hours-and-price section closes), the detail shows the Itinerary row
        assertTrue(AppHarness.waitFor(() -> !detail.findViewById(R.id.openingHoursInc).isShown(), 10_000));
        assertTrue(detail.findViewById(R.id.isInTripTB2).isShown());
        detail.findViewById(R.id.isInTripTB2).performClick();
        assertTrue(AppHarness.waitFor(() -> AppHarness.dialog(manager, AddToItineraryDialog.class) != null, 10_000));
        AppHarness.dialog(manager, AddToItineraryDialog.class).getView().findViewById(R.id.addToTripBtn).performClick();
        assertTrue(AppHarness.waitFor(() -> count(db, "SELECT count(*) FROM ZVISIT WHERE ZPOIIDSHARE = 900 AND ZTRIP = 5 AND ZDAYNUMBER = 1") == 1, AppHarness.LOAD_MS));
    }

    /** "Add a place", then the Afternoon period and the subject "Temples": the place picked there is visited on the afternoon. */
    @Test
    public void addAPlaceByPeriodAddsAnAfternoonVisit() throws Exception {
        ItineraryActivity itinerary = openWithAPlaceToAdd();
        TravelDatabase db = TravelDatabase.getInstance(app);

        DravoLiaListActivity list = addFromTheAfternoonsTemples(itinerary);
        assertTrue(AppHarness.waitFor(() -> count(db, "SELECT count(*) FROM ZVISIT JOIN ZPOI ON ZPOI.Z_PK = ZVISIT.ZPOI"
                + " WHERE ZPOI.ZIDMTRIP = 33 AND ZDAYNUMBER = 1 AND ZPERIODTYPE = 2") == 1, AppHarness.LOAD_MS));
        // the list finished, on opening, the day screen it came from; its Done opens a new one, which shows the new visit
        AppHarness.tap(list.getWindow().getDecorView(), app.getString(R.string.Done));
        ItineraryActivity again = AppHarness.next(list);
        assertTrue(AppHarness.waitFor(() -> day(again, 1) != null && AppHarness.find(day(again, 1).getView(), "Jeronimos Monastery") != null, AppHarness.LOAD_MS));
        smartOrder(again, "Jeronimos Monastery");
    }

    /** "Add a place", Afternoon, "Temples": a place lying past the afternoon's last visit, on from the one before, is visited after it. */
    @Test
    public void aPlacePastTheAfternoonsLastVisitIsAddedAfterIt() throws Exception {
        // the afternoon: Belem Tower, then Castle 3 km south of it; Jeronimos Monastery lies 330 m further south
        assertArrayEquals(new int[] {3, 2}, ordersAddedBesideCastle(2, "ZDAYNUMBER = 1", false));
    }

    /** "Add a place", Afternoon, "Temples": a place lying between the afternoon's two visits is visited between them. */
    @Test
    public void aPlaceBetweenTheAfternoonsVisitsIsAddedBetweenThem() throws Exception {
        // the afternoon: Belem Tower, then Castle 3 km south of Jeronimos Monastery
        assertArrayEquals(new int[] {2, 3}, ordersAddedBesideCastle(2, "ZDAYNUMBER = 1", true));
    }

    /** "Add a place", Afternoon, "Temples": a place lying between the morning's last visit and the afternoon's first is visited first. */
    @Test
    public void aPlaceBeforeTheAfternoonsFirstVisitIsAddedFirst() throws Exception {
        // the morning: Belem Tower; the afternoon: Castle 3 km south of Jeronimos Monastery
        assertArrayEquals(new int[] {1, 2}, ordersAddedBesideCastle(1, "ZPOI = 3", true));
    }

    /**
     * Castle visited on day 1 at castleOrder (3 km south of Belem Tower, or of Jeronimos Monastery when moved), the visits
     * matching afternoonVisits put on the afternoon, then Jeronimos Monastery added there from "Temples": its order and Castle's.
     */
    private int[] ordersAddedBesideCastle(int castleOrder, String afternoonVisits, boolean castleSouthOfJeronimos) throws Exception {
        ItineraryActivity itinerary = openWithAPlaceToAdd();
        TravelDatabase db = TravelDatabase.getInstance(app);
        Plan.visit(db, 5, 3, "Castle", 1, castleOrder);
        db.execSqlWithArgs("UPDATE ZVISIT SET ZPERIODTYPE = 2 WHERE " + afternoonVisits, new String[0]);
        if (castleSouthOfJeronimos) {
            db.execSqlWithArgs("UPDATE ZPOI SET ZLATITUDE = 38.66 WHERE Z_PK = 3", new String[0]);
        }

        addFromTheAfternoonsTemples(itinerary);
        assertTrue(AppHarness.waitFor(() -> count(db, "SELECT count(*) FROM ZVISIT WHERE ZPOI = 33 AND ZDAYNUMBER = 1 AND ZPERIODTYPE = 2") == 1, AppHarness.LOAD_MS));
        return new int[] {count(db, "SELECT ZORDERINPERIOD FROM ZVISIT WHERE ZPOI = 33"), count(db, "SELECT ZORDERINPERIOD FROM ZVISIT WHERE ZPOI = 3")};
    }

    /**
     * "Add a place", Morning, then "Near my accommodation" and its map: a place added from its card draws the
     * day's route with its numbered stops (1, 2, 3 in visit order) in view; a tapped stop shows its place's card.
     */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void theNearAccommodationMapShowsTheDaysNumberedStops() throws Exception {
        DravoLiaMapNearMyAccommodationActivity map = nearAccommodationMap();
        TravelDatabase db = TravelDatabase.getInstance(app);
        map.findViewById(R.id.addToPoiListTB).performClick();

        // the day's places (their row keys) in visit order, Jeronimos Monastery among them, numbered 1, 2, 3 on the map, in view
        assertTrue(AppHarness.waitFor(() -> count(db, "SELECT count(*) FROM ZVISIT WHERE ZPOI = 33 AND ZDAYNUMBER = 1") == 1, AppHarness.LOAD_MS));
        String visits;
        try (Cursor places = db.rawQuery2("SELECT group_concat(Z_PK) FROM (SELECT ZPOI.Z_PK FROM ZVISIT JOIN ZPOI ON ZPOI.ZIDMTRIP = ZVISIT.ZPOI"
                + " WHERE ZDAYNUMBER = 1 AND ZPERIODTYPE = 1 ORDER BY ZORDERINPERIOD)", null)) {
            visits = places.moveToFirst() ? places.getString(0) : "";
        }
        SKMapSurfaceViewIMap view = (SKMapSurfaceViewIMap) AppHarness.fragment(map.getSupportFragmentManager(), NearAccommodationSKMapFragment.class).mapView;
        assertTrue(AppHarness.waitFor(() -> stops(view, visits).equals("1 2 3"), AppHarness.LOAD_MS));

        // on the next card, a tap on Jeronimos Monastery's stop goes back to its place's card
        map.pager.setCurrentItem(1);
        view.moveToLocation(new SKCoordinate(38.727, -9.19), view.getZoomLevel());
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, view.getWidth() / 2f, view.getHeight() / 2f, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, view.getWidth() / 2f, view.getHeight() / 2f, 0));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(AppHarness.waitFor(() -> map.pager.getCurrentItem() == 0, 10_000));
    }

    /** The near-accommodation map opens, before any add, on the day's numbered stops and the listed places. */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void theNearAccommodationMapOpensOnTheDaysStops() throws Exception {
        DravoLiaMapNearMyAccommodationActivity map = nearAccommodationMap();
        SKMapSurfaceViewIMap view = (SKMapSurfaceViewIMap) AppHarness.fragment(map.getSupportFragmentManager(), NearAccommodationSKMapFragment.class).mapView;
        // Belem Tower and Castle (row keys 31, 35) numbered 1, 2 in view, and the two listed places
        assertTrue(AppHarness.waitFor(() -> stops(view, "31,35").equals("1 2")
                && view.getCurrentTileDef().contains(38.727, -9.19) && view.getCurrentTileDef().contains(38.728, -9.195), AppHarness.LOAD_MS));
    }

    /** Smart Order: a visit's row, then the next day in its dialog's date header, moves that visit, and only it, to that day. */
    @Test
    public void theVisitDialogsDayHeaderMovesTheVisitToThatDay() throws Exception {
        ItineraryActivity itinerary = openOnTwoDays();
        TravelDatabase db = TravelDatabase.getInstance(app);
        Plan.visit(db, 5, 33, "Jeronimos Monastery", 1, 2);
        Plan.periods(db);
        FragmentManager manager = itinerary.getSupportFragmentManager();
        smartOrder(itinerary, "Jeronimos Monastery");
        AppHarness.tap(AppHarness.dialog(manager, TripOrderDialog.class).getDialog().getWindow().getDecorView(), "Belem Tower");
        assertTrue(AppHarness.waitFor(() -> AppHarness.dialogShows(manager, VisitSwitchDialog.class, "AFTERNOON")
                && AppHarness.dialog(manager, VisitSwitchDialog.class).getView().findViewById(R.id.dayNumberTV) != null
                && ((android.widget.TextView) AppHarness.dialog(manager, VisitSwitchDialog.class).getView().findViewById(R.id.dayNumberTV)).length() > 0, 10_000));

        AppHarness.dialog(manager, VisitSwitchDialog.class).getView().findViewById(R.id.nextDateBtn).performClick();
        assertTrue(AppHarness.waitFor(() -> count(db, "SELECT ZDAYNUMBER FROM ZVISIT WHERE ZPOI = 31") == 2, 10_000));
        assertEquals(1, count(db, "SELECT ZDAYNUMBER FROM ZVISIT WHERE ZPOI = 33"));
        assertTrue(AppHarness.waitFor(() -> day(itinerary, 2) != null && AppHarness.find(day(itinerary, 2).getView(), "Belem Tower") != null, 10_000));
    }

    /** The trip settings' Reset, once confirmed, removes the trip's visits, and no other trip's data. */
    @Test
    public void theTripSettingsResetRemovesTheTripsVisits() throws Exception {
        ItineraryActivity itinerary = openOnTwoDays();
        TravelDatabase db = TravelDatabase.getInstance(app);
        // a voyage whose id is the itinerary trip's (5)
        AppHarness.trip(db, 5, new JSONObject().put("name", "Other trip"), 40, 45, false);
        assertTrue(AppHarness.waitFor(() -> day(itinerary, 1) != null && AppHarness.find(day(itinerary, 1).getView(), "Belem Tower") != null, 30_000));

        // the floating menu's settings entry (the menu waits for the encrypted voyage data's edit flag, see README)
        ((ItineraryFragment) itinerary.getSupportFragmentManager().findFragmentById(R.id.itineraryFragment)).handleFabClick(R.id.fabSettingLL);
        assertTrue(AppHarness.waitFor(() -> AppHarness.dialog(itinerary.getSupportFragmentManager(), ItinerarySettingFragment.class) != null, 10_000));
        AppHarness.dialog(itinerary.getSupportFragmentManager(), ItinerarySettingFragment.class).getView().findViewById(R.id.resetTripBtn).performClick();
        assertTrue(AppHarness.waitFor(() -> AppHarness.tap(itinerary.getSupportFragmentManager(), DeleteItineraryDialog.class.getName(),
                app.getString(R.string.Delete)), 10_000));

        assertTrue(AppHarness.waitFor(() -> count(db, "SELECT count(*) FROM ZVISIT WHERE ZTRIP=5") == 0, 10_000));
        assertEquals(1, count(db, "SELECT count(*) FROM ZVOYAGE WHERE ZIDMTRIP=5"));
    }

    /** Saving the trip settings' dates keeps one stay on the day, not the old one and a new one. */
    @Test
    public void savingTheDatesKeepsOneStayADay() throws Exception {
        ItineraryActivity itinerary = openOnTwoDays(db -> Plan.stay(db, 5, 40, "Hotel", 1));
        TravelDatabase db = TravelDatabase.getInstance(app);
        Plan.periods(db);
        FragmentManager manager = itinerary.getSupportFragmentManager();
        saveTheSettings(itinerary, manager);
        assertTrue(AppHarness.waitFor(() -> AppHarness.dialog(manager, ItinerarySettingFragment.class) == null, 10_000));
        assertEquals(1, count(db, "SELECT count(*) FROM ZVISIT WHERE ZPOI = 40 AND ZDAYNUMBER = 1"));
    }

    /** The trip settings' Save on a trip without dates leaves the settings shown. */
    @Test
    public void savingTheSettingsOfATripWithoutDatesKeepsThemShown() throws Exception {
        ItineraryActivity itinerary = openOnTwoDays(db -> db.execSqlWithArgs("UPDATE ZTRIP SET ZSTARTDATE = NULL, ZENDDATE = NULL WHERE Z_PK = 5", new String[0]));
        FragmentManager manager = itinerary.getSupportFragmentManager();
        saveTheSettings(itinerary, manager);
        ShadowLooper.idleMainLooper();
        assertTrue(AppHarness.dialog(manager, ItinerarySettingFragment.class).getView().findViewById(R.id.saveBtn).isShown());
    }

    /** The trip settings, opened from the floating menu once the first day shows, their dates read, then Save tapped. */
    private static void saveTheSettings(ItineraryActivity itinerary, FragmentManager manager) {
        assertTrue(AppHarness.waitFor(() -> day(itinerary, 1) != null && AppHarness.find(day(itinerary, 1).getView(), "Belem Tower") != null, 30_000));
        ((ItineraryFragment) manager.findFragmentById(R.id.itineraryFragment)).handleFabClick(R.id.fabSettingLL);
        assertTrue(AppHarness.waitFor(() -> AppHarness.dialog(manager, ItinerarySettingFragment.class) != null
                && AppHarness.dialog(manager, ItinerarySettingFragment.class).dateRange != null, 10_000));
        AppHarness.dialog(manager, ItinerarySettingFragment.class).getView().findViewById(R.id.saveBtn).performClick();
    }

    /** The map of "Add a place", Morning, "Near my accommodation", opened from its list, its two places listed. */
    private DravoLiaMapNearMyAccommodationActivity nearAccommodationMap() throws Exception {
        ItineraryActivity itinerary = openOnTwoDays();
        TravelDatabase db = TravelDatabase.getInstance(app);
        // day 1: Belem Tower, then Castle, and the Hotel (accommodation period 4); two places of the guide near it
        Plan.visit(db, 5, 35, "Castle", 1, 2);
        Plan.visit(db, 5, 40, "Hotel", 1, 1);
        db.execSqlWithArgs("INSERT INTO ZPERIODTYPE (ZIDMTRIP, ZISACCOMMODATION, ZNAME) VALUES (4, 1, 'Accommodation')", new String[0]);
        db.execSqlWithArgs("UPDATE ZVISIT SET ZPERIODTYPE = 4 WHERE ZPOI = 40", new String[0]);
        Plan.periods(db);
        db.execSqlWithArgs("INSERT INTO ZPERIODTYPECONFITEM (ZPERIODTYPECONF, ZPERIODTYPE, ZPOSITION) VALUES (1, 4, 3)", new String[0]);
        db.execSqlWithArgs("INSERT INTO ZPERIODTYPESUBJECT (ZPERIODTYPE, ZSUBJECT) VALUES (4, 9)", new String[0]);
        db.execSqlWithArgs("INSERT OR IGNORE INTO ZREGIONTYPE (ZIDMTRIP, ZSKU, ZNAME) VALUES (1, 'city', 'City')", new String[0]);
        db.execSqlWithArgs("UPDATE ZCITY SET ZREGIONTYPE = 1", new String[0]);
        jobs.browse.Browse.poi(app, "{\"id\":33,\"name\":\"Jeronimos Monastery\",\"subject\":9,\"category_id\":90,\"city\":310,\"latitude\":38.727,\"longitude\":-9.19,\"popularity\":2}");
        jobs.browse.Browse.poi(app, "{\"id\":34,\"name\":\"Tram Stop\",\"subject\":9,\"category_id\":90,\"city\":310,\"latitude\":38.728,\"longitude\":-9.195,\"popularity\":1}");
        AppSettings.getInstance(app).reloadSettings(app);
        FragmentManager manager = itinerary.getSupportFragmentManager();
        assertTrue(AppHarness.waitFor(() -> day(itinerary, 1) != null && AppHarness.find(day(itinerary, 1).getView(), "Belem Tower") != null, 30_000));

        ((ItineraryFragment) manager.findFragmentById(R.id.itineraryFragment)).handleFabClick(R.id.fabAddLL);
        assertTrue(AppHarness.waitFor(() -> AppHarness.dialogShows(manager, TravelNavigationDialog.class, "Morning"), 10_000));
        AppHarness.tap(AppHarness.dialog(manager, TravelNavigationDialog.class).getDialog().getWindow().getDecorView(), "Morning");
        String near = app.getString(R.string.near_my_accommodation);
        assertTrue(AppHarness.waitFor(() -> AppHarness.dialogShows(manager, FilterListFragment.class, near), 10_000));
        AppHarness.tap(AppHarness.dialog(manager, FilterListFragment.class).getDialog().getWindow().getDecorView(), near);
        DravoLiaNearAccommodationListActivity list = AppHarness.next(itinerary);
        assertTrue(AppHarness.waitFor(() -> list.findViewById(R.id.listHeaderBtn) != null && list.findViewById(R.id.listHeaderBtn).hasOnClickListeners(), AppHarness.LOAD_MS));
        list.findViewById(R.id.listHeaderBtn).performClick();
        DravoLiaMapNearMyAccommodationActivity map = AppHarness.next(list);
        assertTrue(AppHarness.waitFor(() -> map.listAdapter.getItemCount() == 2 && map.findViewById(R.id.addToPoiListTB) != null, AppHarness.LOAD_MS));
        return map;
    }

    /** The labels of the map's numbered stops of those places (row keys, in that order), "-" for one not shown in view. */
    private static String stops(SKMapSurfaceViewIMap view, String keys) {
        StringBuilder labels = new StringBuilder();
        for (String key : keys.split(",")) {
            String label = "-";
            for (SKAnnotation stop : view.getAllAnnotations()) {
                if (stop.b == Integer.parseInt(key) && ((MapAnnotation) stop).highlighted && view.getCurrentTileDef().contains(stop.e.latitude, stop.e.longitude)) {
                    label = ((MarkerItineraryVector) stop.d.a.findViewById(R.id.markerVector1)).label;
                }
            }
            labels.append(labels.length() > 0 ? " " : "").append(label);
        }
        return labels.toString();
    }

    private static int count(TravelDatabase db, String sql) {
        try (Cursor cursor = db.rawQuery2(sql, null)) {
            return cursor.moveToFirst() ? cursor.getInt(0) : -1;
        }
    }

    /** Signed in, a main trip with a visit on each of its first two days, opened from the itinerary link. */
    private ItineraryActivity openOnTwoDays() throws Exception {
        return openOnTwoDays(db -> { });
    }

    /** As {@link #openOnTwoDays()}, with what {@code more} stores before the itinerary opens. */
    private ItineraryActivity openOnTwoDays(java.util.function.Consumer<TravelDatabase> more) throws Exception {
        FragmentActivity login = AppHarness.signedIn();
        Plan.twoDayTrip(TravelDatabase.getInstance(app));
        more.accept(TravelDatabase.getInstance(app));

        NavigationHelper.openItinerary(login, false);
        return AppHarness.next(login);
    }

    /** The itinerary shown on its first day, with the guide's periods and its place Jeronimos Monastery, not in the trip. */
    private ItineraryActivity openWithAPlaceToAdd() throws Exception {
        ItineraryActivity itinerary = openOnTwoDays();
        Plan.periods(TravelDatabase.getInstance(app));
        jobs.browse.Browse.poi(app, "{\"id\":33,\"name\":\"Jeronimos Monastery\",\"subject\":9,\"category_id\":90,\"city\":310,\"latitude\":38.69,\"longitude\":-9.2}");
        assertTrue(AppHarness.waitFor(() -> day(itinerary, 1) != null && AppHarness.find(day(itinerary, 1).getView(), "Belem Tower") != null, 30_000));
        return itinerary;
    }

    private static ItineraryDayFragment day(ItineraryActivity itinerary, int number) {
        Fragment list = itinerary.getSupportFragmentManager().findFragmentById(R.id.itineraryFragment);
        for (Fragment page : list.getChildFragmentManager().getFragments()) {
            if (page instanceof ItineraryDayFragment && ((ItineraryDayFragment) page).dayNumber == number && page.getView() != null) {
                return (ItineraryDayFragment) page;
            }
        }
        return null;
    }
}
