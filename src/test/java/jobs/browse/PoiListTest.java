package jobs.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.velbevik.view.browse.list.guide.DravoLiaListActivity;
import com.velbevik.view.browse.list.tag.DravoLiaTagListActivity;
import com.velbevik.view.guide.GuideActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.database.TravelDatabase;
import app.poi.ui.PoiDialogFragment;
import app.subject2.GuideSubjectDialog;
import jobs.AppHarness;

/** The guide home's subject row opens the browse list, which lists the subject's POIs of the guide. */
@RunWith(RobolectricTestRunner.class)
public class PoiListTest {

    @Before
    public void fresh() {
        AppHarness.fresh();
    }

    @Test
    public void theSubjectRowListsItsPois() throws Exception {
        DravoLiaListActivity list = Browse.museums();
        assertTrue(AppHarness.waitFor(() -> AppHarness.showsText(list, "Louvre") && AppHarness.showsText(list, "Orsay"), AppHarness.LOAD_MS));
    }

    /** The home's row of tag 77 lists the places of the tag; a tapped place opens, the list's other place a swipe away. */
    @Test
    public void theTagRowListsItsPlacesAndOpensTheTappedOne() throws Exception {
        GuideActivity guide = Browse.guideHome(db -> {
            AppHarness.linkRow(db, 70, "Free entry", "mtrip://tag/77");
            AppHarness.mainRole(db, 42);
            for (String poi : new String[]{"700", "701"}) {
                db.execSqlWithArgs("INSERT INTO ZMODELTAG (ZTAG, ZMODELID, ZMODELTYPE) VALUES (77, ?, 'poi')", new String[]{poi});
                db.execSqlWithArgs("INSERT INTO ZMODELTRAVELTAG (ZTAG, ZMODELID, ZMODELTYPE) VALUES (77, ?, 'poi')", new String[]{poi});
            }
        });
        AppHarness.tap(guide.getWindow().getDecorView(), "Free entry");
        AppHarness.waitFor(() -> org.robolectric.Shadows.shadowOf(guide).peekNextStartedActivity() != null, AppHarness.LOAD_MS);
        DravoLiaTagListActivity list = AppHarness.next(guide);
        assertTrue(AppHarness.waitFor(() -> AppHarness.showsText(list, "Louvre") && AppHarness.showsText(list, "Orsay"), AppHarness.LOAD_MS));
        AppHarness.tap(list.getWindow().getDecorView(), "Orsay");
        assertTrue(AppHarness.waitFor(() -> AppHarness.dialogShows(list.getSupportFragmentManager(), PoiDialogFragment.class, "Orsay"), AppHarness.LOAD_MS));
        androidx.viewpager2.widget.ViewPager2 pager = AppHarness.dialog(list.getSupportFragmentManager(), PoiDialogFragment.class)
                .getDialog().findViewById(com.alivetravel.app.R.id.pager);
        assertEquals(2, pager.getAdapter().getItemCount());
    }

    /** With a main trip stored by the trip sync (its identifier stored ""): the subject-type row lists the subjects of its type, the tag row the places of its tag. */
    @Test
    public void theLinkRowsOpenWithASyncedMainTrip() throws Exception {
        JSONObject voyage = new JSONObject().put("name", "Paris weekend");
        GuideActivity guide = Browse.guideHome(db -> {
            AppHarness.linkRow(db, 70, "Free entry", "mtrip://tag/77");
            AppHarness.linkRow(db, 71, "All sights", "mtrip://subjects?type=poi");
            AppHarness.trip(db, 42, voyage, 0, 3, true);
            for (String poi : new String[]{"700", "701"}) {
                db.execSqlWithArgs("INSERT INTO ZMODELTAG (ZTAG, ZMODELID, ZMODELTYPE) VALUES (77, ?, 'poi')", new String[]{poi});
                db.execSqlWithArgs("INSERT INTO ZMODELTRAVELTAG (ZTAG, ZMODELID, ZMODELTYPE) VALUES (77, ?, 'poi')", new String[]{poi});
            }
        });
        AppHarness.tap(guide.getWindow().getDecorView(), "All sights");
        assertTrue(AppHarness.waitFor(() -> AppHarness.dialogShows(guide.getSupportFragmentManager(), GuideSubjectDialog.class, "Museums"), AppHarness.LOAD_MS));
        AppHarness.tap(guide.getWindow().getDecorView(), "Free entry");
        AppHarness.waitFor(() -> org.robolectric.Shadows.shadowOf(guide).peekNextStartedActivity() != null, AppHarness.LOAD_MS);
        DravoLiaTagListActivity list = AppHarness.next(guide);
        assertTrue(AppHarness.waitFor(() -> AppHarness.showsText(list, "Louvre") && AppHarness.showsText(list, "Orsay"), AppHarness.LOAD_MS));
    }

    /** A category the traveller left out of the filter keeps its POIs off the list. */
    @Test
    public void poisOfADeselectedCategoryAreLeftOut() throws Exception {
        GuideActivity guide = Browse.guideHome();
        TravelDatabase db = TravelDatabase.getInstance(guide);
        // a second category of the subject, left out by the category filter
        db.execSqlWithArgs("INSERT INTO ZCATEGORY (ZIDMTRIP, ZSUBJECT, ZNAME, ZSYMBOL, ZISSELECTED) VALUES (121, 12, ?, 'a', 0)", new String[]{"Sculpture"});
        Browse.poi(guide, "{\"id\":703,\"name\":\"Rodin\",\"subject\":12,\"category_id\":121,\"city\":310,\"latitude\":48.85,\"longitude\":2.31,\"popularity\":0}");
        AppHarness.tap(guide.getWindow().getDecorView(), "Museums");
        DravoLiaListActivity list = AppHarness.next(guide);
        assertTrue(AppHarness.waitFor(() -> AppHarness.showsText(list, "Orsay"), AppHarness.LOAD_MS));
        assertEquals(2, ((app.guide9.GuideListFragment) list.browserFragment).adapter.getItemCount());
        assertFalse(AppHarness.showsText(list, "Rodin"));
    }

    /** While places are added to the trip: a place closed in the trip's slot is added once the traveller confirms the warning. */
    @Test
    public void aClosedPlaceIsAddedToTheTripOnceConfirmed() throws Exception {
        GuideActivity guide = Browse.guideHome();
        TravelDatabase db = TravelDatabase.getInstance(guide);
        long today = java.time.LocalDate.now().atStartOfDay(java.time.ZoneId.systemDefault()).toEpochSecond();
        db.execSqlWithArgs("INSERT INTO ZTRIP (Z_PK, ZIDSHARE, ZISMAIN, ZISACTIVE, ZNAME, ZCURRENTDAYNUMBER, ZCURRENTPERIOD, ZDURATION, ZSTARTDATE, ZENDDATE)"
                + " VALUES (5, 50, 1, 1, 'Paris', 1, 1, 3, ?, ?)", new String[]{String.valueOf(today), String.valueOf(today + 2 * 86_400L)});
        // Orsay opens only on a day long past
        db.execSqlWithArgs("INSERT INTO ZOPERATIONHOURS (zidmtrip, ZPOI, ZSTARTDATE, ZENDDATE, ZRANGETYPE, ZSTATE) VALUES (1, 701, 0, 86400, 'for_period', 'open')", new String[0]);
        DravoLiaListActivity.launchWithSubject(12, itinerary.model.PoiSourceScreen.ADD_TO_MY_TRIP, guide);
        DravoLiaListActivity list = AppHarness.next(guide);
        assertTrue(AppHarness.waitFor(() -> AppHarness.showsText(list, "Orsay"), AppHarness.LOAD_MS));
        android.view.View row = AppHarness.find(list.getWindow().getDecorView(), "Orsay");
        while (row.findViewById(com.alivetravel.app.R.id.addToPoiListTB) == null) {
            row = (android.view.View) row.getParent();
        }
        row.findViewById(com.alivetravel.app.R.id.addToPoiListTB).performClick();
        String add = list.getString(com.alivetravel.app.R.string.Add_to_the_trip);
        assertTrue(AppHarness.waitFor(() -> AppHarness.tap(list.getSupportFragmentManager(), "app.dialog2.MessageDialog", add), AppHarness.LOAD_MS));
        int orsay;
        try (android.database.Cursor c = db.rawQuery2("SELECT Z_PK FROM ZPOI WHERE ZIDMTRIP = 701", null)) {
            c.moveToFirst();
            orsay = c.getInt(0);
        }
        assertTrue(AppHarness.waitFor(() -> app.poi2.TripVisits.hasVisitInPeriod(orsay, 1, 1, 5, db), AppHarness.LOAD_MS));
    }
}
