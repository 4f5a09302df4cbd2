package jobs.trips;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentValues;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.alivetravel.app.R;
import com.velbevik.dao.model.container.travel.TripRole;
import com.velbevik.view.travel.trip.activity.TripActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.database.TravelDatabase;
import app.dispatch.WebViewDialogFragment;
import app.executor2.BackgroundExecutor;
import app.guide12.GuidePanelDialog;
import app.travel.ui.DeleteDialogFragment;
import app.travel.util.AppContextHelper;
import app.trip.TripQueries;
import app.waiting.WaitingDialogFragment;
import jobs.AppHarness;

/** The trip list shows the traveller's trips, coming ones on the first tab. */
@RunWith(RobolectricTestRunner.class)
public class TripListTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void comingTripsAreListedAndEndedOnesLeftOut() throws Exception {
        FragmentActivity login = AppHarness.signedIn();
        TravelDatabase db = TravelDatabase.getInstance(app);
        AppHarness.trip(db, 601, new JSONObject().put("name", "Oslo last winter").put("booking_status", "confirmed"), -40, -30, true);
        AppHarness.trip(db, 602, new JSONObject().put("name", "Rome next month").put("booking_status", "confirmed"), 30, 35, true);

        TripActivity.start(false, login);
        TripActivity trips = AppHarness.next(login);

        assertTrue(AppHarness.waitFor(() -> AppHarness.shows(trips.getSupportFragmentManager(),
                "app.scrollstate.CtfScrollStateFragment"), 10_000));
        assertTrue(AppHarness.waitFor(() -> AppHarness.showsText(trips, "Rome next month"), 10_000));
        assertFalse(AppHarness.showsText(trips, "Oslo last winter"));
        // the row holds its title across the screen, in less than the screen's height
        View row = (View) AppHarness.find(trips.getWindow().getDecorView(), "Rome next month").getParent();
        View screen = trips.getWindow().getDecorView();
        assertTrue(AppHarness.find(screen, "Rome next month").getWidth() > screen.getWidth() / 2);
        assertTrue(row.getHeight() + " of " + screen.getHeight(), row.getHeight() < screen.getHeight() * 2 / 3);
    }

    /** The way to log out: the trip list's settings, a word to tap, open the account panel with its labelled logout. */
    @Test
    public void theSettingsOpenTheAccountPanelWithItsLogout() throws Exception {
        FragmentActivity login = AppHarness.signedIn();
        TripActivity.start(false, login);
        TripActivity trips = AppHarness.next(login);

        AppHarness.tap(trips.getWindow().getDecorView(), trips.getString(R.string.Settings));

        assertTrue(AppHarness.waitFor(() -> AppHarness.dialog(trips.getSupportFragmentManager(), GuidePanelDialog.class) != null, 10_000));
        View panel = AppHarness.dialog(trips.getSupportFragmentManager(), GuidePanelDialog.class).getDialog().getWindow().getDecorView();
        TextView logout = AppHarness.find(panel, trips.getString(R.string.Logout));
        assertTrue(logout != null && logout.getWidth() > panel.getWidth() / 2 && logout.getHeight() >= 48);
    }

    /** A trip that ended (60 to 55 days ago) is listed under the "Past trips" tab. */
    @Test
    public void anEndedTripIsListedUnderPastTrips() throws Exception {
        FragmentActivity login = AppHarness.signedIn();
        TravelDatabase db = TravelDatabase.getInstance(app);
        AppHarness.trip(db, 603, new JSONObject().put("name", "Bergen in spring").put("booking_status", "confirmed"), -60, -55, false);
        AppHarness.trip(db, 604, new JSONObject().put("name", "Rome next month").put("booking_status", "confirmed"), 30, 35, true);

        TripActivity.start(false, login);
        TripActivity trips = AppHarness.next(login);

        assertTrue(AppHarness.waitFor(() -> AppHarness.showsText(trips, "Past trips"), 10_000));
        ((View) AppHarness.find(trips.getWindow().getDecorView(), "Past trips").getParent()).performClick();
        assertTrue(AppHarness.waitFor(() -> AppHarness.showsText(trips, "Bergen in spring"), 10_000));
    }

    /**
     * An approver's "Approval requests" tab asks the server for the requests; a request the server refuses (the
     * traveller's account is not known to it) closes the waiting dialog and opens no page of its error.
     */
    @Test
    public void aRefusedApprovalRequestOpensNoPage() throws Exception {
        AppHarness.online();
        FragmentActivity login = AppHarness.signedIn();
        AppHarness.server();
        TravelDatabase db = TravelDatabase.getInstance(app);
        AppHarness.trip(db, 605, new JSONObject().put("name", "Rome next month").put("booking_status", "confirmed"), 30, 35, true);
        ContentValues role = new ContentValues();
        role.put("ZISMAIN", 0);
        TripQueries.saveVoyage(606, TripRole.ROLE_APPROVER, new JSONObject().put("name", "Lisbon sales meeting"), role, db);
        TripActivity.start(false, login);
        TripActivity trips = AppHarness.next(login);
        assertTrue(AppHarness.waitFor(() -> AppHarness.showsText(trips, trips.getString(R.string.Approval_requests)), AppHarness.LOAD_MS));

        AppHarness.whileHolding(BackgroundExecutor.getInstance().renderExecutor, () -> {
            ((View) AppHarness.find(trips.getWindow().getDecorView(), trips.getString(R.string.Approval_requests)).getParent()).performClick();
            assertTrue(AppHarness.waitFor(() -> AppHarness.dialog(trips.getSupportFragmentManager(), WaitingDialogFragment.class) != null, 10_000));
        });
        assertTrue(AppHarness.waitFor(() -> AppHarness.dialog(trips.getSupportFragmentManager(), WaitingDialogFragment.class) == null, AppHarness.LOAD_MS));
        assertNull(AppHarness.dialog(trips.getSupportFragmentManager(), WebViewDialogFragment.class));
    }

    /** The trip Bergen fjords (822), held by the server, with its downloaded guide "bergen": the trip list showing it, its card's "More" tapped. */
    private DeleteDialogFragment moreOfBergen() throws Exception {
        FragmentActivity login = AppHarness.signedIn();
        AppHarness.server();
        AppHarness.account(login);
        AppHarness.online();
        TravelDatabase db = TravelDatabase.getInstance(app);
        AppHarness.trip(db, 822, new JSONObject().put("name", "Bergen fjords").put("booking_status", "confirmed"), 30, 35, true);
        AppHarness.destination(db, 822, 91, 0, "Bergen", 60.39, 5.32, 0, 0);
        db.execSqlWithArgs("UPDATE ZTI_DESTINATION SET ZGUIDESKU = 'bergen' WHERE ZID = 91", new String[0]);
        assertTrue(bergenGuide().mkdirs());
        AppHarness.send("PUT", "/v1/travelers/7/guides/822", new JSONObject().put("name", "Bergen fjords"));
        TripActivity.start(false, login);
        TripActivity trips = AppHarness.next(login);
        assertTrue(AppHarness.waitFor(() -> AppHarness.showsText(trips, "Bergen fjords"), AppHarness.LOAD_MS));
        AppHarness.tap((View) AppHarness.find(trips.getWindow().getDecorView(), "Bergen fjords").getParent(), trips.getString(R.string.More));
        assertTrue(AppHarness.waitFor(() -> AppHarness.dialogShows(trips.getSupportFragmentManager(), DeleteDialogFragment.class,
                trips.getString(R.string.Delete_guides_and_maps)), AppHarness.LOAD_MS));
        return AppHarness.dialog(trips.getSupportFragmentManager(), DeleteDialogFragment.class);
    }

    /** A card's "More" lists Delete (white on red) and "Delete guides and maps", nothing else; Delete, confirmed, deletes the trip on the server and in the list. */
    @Test
    public void aCardsMoreMenuDeletesTheTrip() throws Exception {
        DeleteDialogFragment menu = moreOfBergen();
        FragmentActivity trips = menu.getActivity();
        View shown = menu.getDialog().getWindow().getDecorView();
        assertEquals(2, menu.recyclerView.getChildCount());
        TextView delete = AppHarness.find(shown, menu.getString(R.string.Delete));
        assertNotEquals(delete.getCurrentTextColor(), ((android.graphics.drawable.ColorDrawable) ((View) delete.getParent()).getBackground().getCurrent()).getColor());
        assertFalse(AppHarness.find(shown, "Upgrade") != null);

        AppHarness.tap(shown, menu.getString(R.string.Delete));
        assertTrue(AppHarness.waitFor(() -> AppHarness.tap(trips.getSupportFragmentManager(), "app.dialog2.MessageDialog", trips.getString(R.string.Delete)), AppHarness.LOAD_MS));
        assertTrue(AppHarness.waitFor(() -> AppHarness.stored("/v1/travelers/7/guides/822") == null && !AppHarness.showsText(trips, "Bergen fjords"), AppHarness.LOAD_MS));
    }

    /** "Delete guides and maps" deletes the trip's downloaded guide and keeps the trip. */
    @Test
    public void deleteGuidesAndMapsKeepsTheTrip() throws Exception {
        DeleteDialogFragment menu = moreOfBergen();
        FragmentActivity trips = menu.getActivity();
        AppHarness.tap(menu.getDialog().getWindow().getDecorView(), menu.getString(R.string.Delete_guides_and_maps));

        assertTrue(AppHarness.waitFor(() -> AppHarness.dialog(trips.getSupportFragmentManager(), DeleteDialogFragment.class) == null, AppHarness.LOAD_MS));
        try (android.database.Cursor trip = TravelDatabase.getInstance(app).rawQuery2("SELECT ZNAME FROM ZVOYAGE WHERE ZIDMTRIP = 822", null)) {
            assertTrue(trip.moveToFirst());
        }
        assertFalse(bergenGuide().exists());
        assertNotNull(AppHarness.stored("/v1/travelers/7/guides/822"));
    }

    private java.io.File bergenGuide() {
        return new java.io.File(AppContextHelper.getInstance(app).getGuideDirPath("bergen"));
    }
}
