package jobs.trips;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.alivetravel.app.R;
import com.velbevik.view.component.police.WaitingButton;
import com.velbevik.view.container.GuidesActivity;
import com.velbevik.view.journal.GuideRalmeNiaMainActivity;
import com.velbevik.view.map.explorer.ExplorerMapActivity;
import com.velbevik.view.travel.menu.floating.TripMenuActivity;
import com.velbevik.view.travel.trip.activity.TripActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import app.chat2.ConversationListDialog;
import app.contact2.ContactMenuDialog;
import app.database.TravelDatabase;
import app.dialog2.MessageDialog;
import app.dispatch.WebOnlyDialog;
import app.dispatch.WebViewDialogFragment;
import app.locale.UserPrefs;
import app.travel.menu.TripMenuDialog;
import app.util5.SessionStore;
import jobs.AppHarness;
import settings.GuideSettingsContainerFragment;

/** The trip menu without a trip or its links hands over to the trip list, which is told to fetch the trips. */
@RunWith(RobolectricTestRunner.class)
public class TripMenuTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void aMenuWithoutLinksOpensTheTripListToFetch() throws Exception {
        FragmentActivity login = AppHarness.signedIn();
        Shadows.shadowOf(app).clearNextStartedActivities();

        TripMenuActivity menu = AppHarness.open(new Intent(login, TripMenuActivity.class));

        assertTrue(AppHarness.waitFor(() -> Shadows.shadowOf(menu).peekNextStartedActivity() != null, 10_000));
        Intent next = Shadows.shadowOf(menu).getNextStartedActivity();
        assertEquals(TripActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("FORCE_DL", false));
    }

    /** The trip menu's map and journal links, as the trip list shows them, open the exploration map and the journal. */
    @Test
    public void menuLinksOpenTheMapAndTheJournal() throws Exception {
        FragmentActivity login = AppHarness.signedIn();
        UserPrefs.getInstance(app).K0("KEY_MENU_ITEMS", new JSONArray()
                .put(new JSONObject().put("name", "Map").put("url", "mtrip://explore_map"))
                .put(new JSONObject().put("name", "Journal").put("url", "mtrip://journal")).toString());

        assertEquals(ExplorerMapActivity.class.getName(), tapMenuLink(login, "Map").getComponent().getClassName());
        assertEquals(GuideRalmeNiaMainActivity.class.getName(), tapMenuLink(login, "Journal").getComponent().getClassName());
    }

    /** A stored trip's own menu (the voyage's "menu", as the trip sync stores it) is the trip list's menu; its links beyond the bar are under "More". */
    @Test
    public void aStoredTripsMenuLinksShowAndOpen() throws Exception {
        FragmentActivity login = AppHarness.signedIn();
        TripActivity trips = tripList(login, "Porto weekend", "Guides load_guides", "Agency agency_info", "Settings settings", "Share share", "Expenses expense", "Map explore_map");
        assertTrue(AppHarness.waitFor(() -> AppHarness.find(trips.menuItemContainer, "Guides") != null, 10_000));

        tap(more(trips, "Map"), "Map");
        assertTrue(AppHarness.waitFor(() -> Shadows.shadowOf(trips).peekNextStartedActivity() != null, 10_000));
        assertEquals(ExplorerMapActivity.class.getName(), Shadows.shadowOf(trips).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * A stored trip's contact, settings, guides, travellers and message links open their screens; its add link is no menu row (the trip's own add button adds).
     * Its Claire chat opens the agency's chat page with the token the server gives, its Mitel chat the trip's chat page, its OBT the traveller's SSO link
     * the server gives, and its chat account link, the agency having no chat account, the error with its code.
     */
    @Test
    public void aStoredTripsAppLinksOpenTheirScreens() throws Exception {
        FragmentActivity login = AppHarness.signedIn();
        AppHarness.account(app);
        AppHarness.agency(app, new ContentValues());
        AppHarness.send("PUT", "/v1/guides/502/other_travellers_overview", "\"https://travellers.example/502\"");
        AppHarness.send("PUT", "/v1/travelers/claire_token", "\"tk-abc\"");
        AppHarness.send("PUT", "/v1/travelers/" + SessionStore.getShareId(app) + "/obt_sso_link", "\"https://obt.example/sso\"");
        TripActivity trips = tripList(login, "Lofoten", "Contact contact", "Settings settings", "Guides load_guides", "Travellers other_travellers_overview", "Message message_agency", "Add add_voyage_items",
                "Claire claire_chat", "Mitel mitel_chat", "OBT obt", "Chat zendesk_chat_account");
        TravelDatabase db = TravelDatabase.getInstance(app);
        for (String sql : new String[]{"UPDATE ZVOYAGE SET ZGROUPID = 3 WHERE ZIDMTRIP = 502",
                "INSERT INTO ZANCILLARY (ZIDMTRIP, ZNAME, ZTYPE, ZURL) VALUES (81, 'Claire', 'claire_chat', 'https://claire.example/chat?token=---claire_token---')",
                "INSERT INTO ZGROUPANCILLARY (ZGROUPID, ZANCILLARY, ZANCILLARYISCUSTOM) VALUES (3, 81, 0)"}) {
            db.execSqlWithArgs(sql, new String[0]);
        }
        FragmentManager screens = trips.getSupportFragmentManager();
        assertTrue(AppHarness.waitFor(() -> AppHarness.find(trips.menuItemContainer, "Settings") != null, 10_000));

        AppHarness.tap(trips.menuItemContainer, "Contact");
        assertTrue(AppHarness.waitFor(() -> AppHarness.shows(screens, ContactMenuDialog.class.getName()), 10_000));
        AppHarness.tap(trips.menuItemContainer, "Settings");
        assertTrue(AppHarness.waitFor(() -> AppHarness.shows(screens, GuideSettingsContainerFragment.class.getName()), 10_000));
        View more = more(trips, "Guides");
        assertNull(AppHarness.find(more, "Add"));
        tap(more, "Guides");
        assertTrue(AppHarness.waitFor(() -> Shadows.shadowOf(trips).peekNextStartedActivity() != null, 10_000));
        assertEquals(GuidesActivity.class.getName(), Shadows.shadowOf(trips).getNextStartedActivity().getComponent().getClassName());
        tap(more(trips, "Travellers"), "Travellers");
        assertTrue(AppHarness.waitFor(() -> webPage(screens, WebOnlyDialog.class, "https://travellers.example/502"), 10_000));
        tap(more(trips, "Message"), "Message");
        assertTrue(AppHarness.waitFor(() -> AppHarness.shows(screens, ConversationListDialog.class.getName()), 10_000));
        tap(more(trips, "Claire"), "Claire");
        assertTrue(AppHarness.waitFor(() -> webPage(screens, WebViewDialogFragment.class, "https://claire.example/chat?token=tk-abc"), 10_000));
        tap(more(trips, "Mitel"), "Mitel");
        assertTrue(AppHarness.waitFor(() -> Shadows.shadowOf(trips).peekNextStartedActivity() != null, 10_000));
        assertEquals("https://api1.appvendor.example/v1/travelers/mitel_chat?voyage_id=502", Shadows.shadowOf(trips).getNextStartedActivity().getDataString());
        tap(more(trips, "OBT"), "OBT");
        assertTrue(AppHarness.waitFor(() -> webPage(screens, WebOnlyDialog.class, "https://obt.example/sso"), 10_000));
        // the OBT page replaces the travellers page: one web page open, not the two stacked
        assertEquals(1, screens.getFragments().stream().filter(f -> f.getClass() == WebOnlyDialog.class).count());
        tap(more(trips, "Chat"), "Chat");
        assertTrue(AppHarness.waitFor(() -> AppHarness.dialogShows(screens, MessageDialog.class, app.getString(R.string.An_error_has_occured__please_try_later) + "\n(500)"), 10_000));
    }

    /** True when a web dialog of exactly that class is shown on that page. */
    private static boolean webPage(FragmentManager screens, Class<?> type, String url) {
        for (Fragment fragment : screens.getFragments()) {
            if (fragment.getClass() == type && fragment.isResumed() && url.equals(fragment.requireArguments().getString("url_web_view_key"))) {
                return true;
            }
        }
        return false;
    }

    /** A stored trip (502) named {@code name} whose menu holds the links ("Name link" for mtrip://link), and the trip list opened. */
    private TripActivity tripList(FragmentActivity login, String name, String... links) throws Exception {
        JSONArray menu = new JSONArray();
        for (String link : links) {
            menu.put(new JSONObject().put("name", link.split(" ")[0]).put("url", "mtrip://" + link.split(" ")[1]));
        }
        AppHarness.trip(TravelDatabase.getInstance(app), 502, new JSONObject().put("name", name).put("menu", menu), 3, 5, true);
        TripActivity.start(false, login);
        return AppHarness.next(login);
    }

    /** The trip list's "More" tapped: its menu's window, once it lists {@code name}. */
    private static View more(TripActivity trips, String name) {
        AppHarness.tap(trips.menuItemContainer, trips.getString(R.string.More));
        assertTrue(AppHarness.waitFor(() -> AppHarness.dialogShows(trips.getSupportFragmentManager(), TripMenuDialog.class, name), 10_000));
        return AppHarness.dialog(trips.getSupportFragmentManager(), TripMenuDialog.class).getDialog().getWindow().getDecorView();
    }

    /** The "More" menu's link row named {@code name} tapped. */
    private static void tap(View menu, String name) {
        ((WaitingButton) AppHarness.find(menu, name).getParent().getParent()).runWaitingTask(false);
    }

    /** The trip list opened, its menu link named {@code name} tapped: the screen it starts. */
    private Intent tapMenuLink(FragmentActivity login, String name) {
        TripActivity.start(false, login);
        TripActivity trips = AppHarness.next(login);
        assertTrue(AppHarness.waitFor(() -> AppHarness.find(trips.menuItemContainer, name) != null, 10_000));
        AppHarness.tap(trips.menuItemContainer, name);
        assertTrue(AppHarness.waitFor(() -> Shadows.shadowOf(trips).peekNextStartedActivity() != null, 10_000));
        return Shadows.shadowOf(trips).getNextStartedActivity();
    }
}
