package jobs.browse;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;

import com.alivetravel.app.R;
import com.velbevik.dao.model.container.travel.TripRole;
import com.velbevik.view.browse.list.guide.DravoLiaListActivity;
import com.velbevik.view.component.police.WaitingButton;
import com.velbevik.view.guide.GuideActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.database.TravelDatabase;
import app.dialog2.MessageDialog;
import app.dispatch.WebViewDialogFragment;
import app.poi.ui.PoiDialogFragment;
import app.trip.TripQueries;
import jobs.AppHarness;

/** A Viator tour's "book now" asks the server for the tour's booking page and shows it. */
@RunWith(RobolectricTestRunner.class)
public class TourBookingTest {

    @Before
    public void fresh() {
        AppHarness.fresh();
    }

    /** The guide's Viator tour opened from its subject's list, as a signed-in traveller with a trip; returns the list under the detail. */
    private static DravoLiaListActivity tourDetail() throws Exception {
        GuideActivity guide = Browse.guideHome();
        AppHarness.server();
        AppHarness.signIn(7, "ada@example.com");
        AppHarness.account(guide);
        TravelDatabase db = TravelDatabase.getInstance(guide);
        ContentValues role = new ContentValues();
        role.put("ZISMAIN", 1);
        TripQueries.saveVoyage(502, TripRole.ROLE_TRAVELER, new JSONObject().put("name", "Paris weekend"), role, db);
        // the guide's tour, its description linking to Viator, in the app's language (Portuguese until one is chosen)
        db.execSqlWithArgs("UPDATE ZGUIDE SET ZLANGUAGECONF = 3 WHERE ZIDMTRIP = ?", new String[]{"31"});
        db.execSqlWithArgs("INSERT INTO ZLANGUAGE (ZIDMTRIP, ZCODE, ZUSERLANGUAGE) VALUES (1, ?, 1), (2, 'en', 0)", new String[]{"pt"});
        db.execSqlWithArgs("INSERT INTO ZLANGUAGECONFITEM (ZIDMTRIP, ZLANGUAGECONF, ZLANGUAGE, ZDEFAULTLANGUAGE) VALUES (1, 3, 1, 0), (2, 3, 2, 1)", new String[]{});
        Browse.subject(db, 14, "Tours", "tour");
        Browse.poi(guide, "{\"id\":702,\"name\":\"Seine cruise\",\"subject\":14,\"category_id\":140,\"city\":310,\"latitude\":48.86,\"longitude\":2.31,\"popularity\":1}");
        db.execSqlWithArgs("INSERT INTO ZSOURCETYPE (ZIDMTRIP, ZNAME) VALUES (5, ?)", new String[]{"viator"});
        db.execSqlWithArgs("INSERT INTO ZDESCRIPTION (ZIDMTRIP, ZPOI, ZLANGUAGE, ZTEXTHTML, ZEXTERNALLINK) VALUES (90, 702, 'pt', ?, ?)",
                new String[]{"<p>Cruzeiro</p>", "https://tours.example/seine"});
        db.execSqlWithArgs("INSERT INTO ZSOURCE (ZIDMTRIP, ZMODELTYPE, ZMODELID, ZSOURCETYPE) VALUES (1, 'description', 90, 5)", new String[]{});
        // the server's Viator product of the tour for the traveller's trip
        AppHarness.send("PUT", "/v1/guides/502/viator/702", new JSONObject().put("product_url", "https://tours.example/seine/book?pid=702"));

        GuideActivity.launchIfNotRunning(guide);
        GuideActivity home = AppHarness.next(guide);
        assertTrue(AppHarness.waitFor(() -> AppHarness.showsText(home, "Tours"), AppHarness.LOAD_MS));
        AppHarness.tap(home.getWindow().getDecorView(), "Tours");
        DravoLiaListActivity list = AppHarness.next(home);
        assertTrue(AppHarness.waitFor(() -> AppHarness.showsText(list, "Seine cruise"), AppHarness.LOAD_MS));
        AppHarness.tap(list.getWindow().getDecorView(), "Seine cruise");
        assertTrue(AppHarness.waitFor(() -> AppHarness.dialog(list.getSupportFragmentManager(), PoiDialogFragment.class) != null
                && AppHarness.dialog(list.getSupportFragmentManager(), PoiDialogFragment.class).getDialog().getWindow().getDecorView()
                .findViewById(R.id.waitingBookNowTourBtn).isShown(), AppHarness.LOAD_MS));
        return list;
    }

    private static void bookNow(DravoLiaListActivity list) {
        ((WaitingButton) AppHarness.dialog(list.getSupportFragmentManager(), PoiDialogFragment.class).getDialog().getWindow().getDecorView()
                .findViewById(R.id.waitingBookNowTourBtn)).targetView.performClick();
    }

    @Test
    public void bookNowShowsTheTourBookingPage() throws Exception {
        DravoLiaListActivity list = tourDetail();
        AppHarness.online();
        bookNow(list);
        assertTrue(AppHarness.waitFor(() -> AppHarness.dialog(list.getSupportFragmentManager(), WebViewDialogFragment.class) != null
                && AppHarness.dialog(list.getSupportFragmentManager(), WebViewDialogFragment.class).getArguments().toString()
                .contains("https://tours.example/seine/book?pid=702"), AppHarness.LOAD_MS));
    }

    /** Offline, "book now" only says so: no booking page opens. */
    @Test
    public void offlineBookNowSaysThereIsNoConnection() throws Exception {
        DravoLiaListActivity list = tourDetail();
        bookNow(list);
        assertTrue(AppHarness.waitFor(() -> AppHarness.dialogShows(list.getSupportFragmentManager(), MessageDialog.class,
                list.getString(R.string.You_are_not_connected_to_the_Internet)), 10_000));
        assertNull(AppHarness.dialog(list.getSupportFragmentManager(), WebViewDialogFragment.class));
    }
}
