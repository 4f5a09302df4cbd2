package jobs.tripitems;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.alivetravel.app.R;
import com.velbevik.view.travel.destination.TripEntryActivity;
import com.velbevik.view.travel.trip.activity.TripActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import app.additem.AddItemDialog;
import app.database.TravelDatabase;
import jobs.AppHarness;
import ui.FabMenu;

/** What the trip item job tests share: a login reply of a travel group, a coming trip's home, its add menu. */
final class Items {
    private Items() {
    }

    /** The app's own handling of a login reply whose travel group offers the given ancillary types; the user is known to the server. */
    static void signIn(int userId, int groupId, String... ancillaryTypes) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        JSONArray ancillaries = new JSONArray();
        for (int i = 0; i < ancillaryTypes.length; i++) {
            ancillaries.put(new JSONObject().put("id", 900 + i).put("name", ancillaryTypes[i]).put("ancillary_type", ancillaryTypes[i]));
        }
        AppHarness.signIn(AppHarness.loginReply(userId, "ada@example.com").put("group_id", groupId).put("ancillaries", ancillaries)
                .put("group_infos_array", new JSONArray().put(new JSONObject().put("group_id", groupId).put("name", "Nordic Tours"))));
        AppHarness.account(app);
        AppHarness.online();
    }

    /**
     * The trip home of a coming trip (a voyage stored by the app's own save code, in 3 to 5 days), reached from the trip
     * list as the user taps it; the trip's menu holds the add-items link when {@code addLink}.
     */
    static TripEntryActivity openTrip(int userId, int voyageId, boolean addLink) throws Exception {
        FragmentActivity login = AppHarness.startToLogin();
        signIn(userId, 31);
        JSONArray menu = new JSONArray().put(new JSONObject().put("name", "Journal").put("url", "mtrip://journal"));
        if (addLink) {
            menu.put(new JSONObject().put("name", "Add to the trip").put("url", "mtrip://add_voyage_items"));
        }
        AppHarness.trip(TravelDatabase.getInstance(login), voyageId, new JSONObject().put("name", "Porto weekend")
                .put("booking_status", "confirmed").put("menu", menu), 3, 5, true);
        // the voyage's own dates, as the trip sync leaves them
        long now = System.currentTimeMillis() / 1000L;
        TravelDatabase.getInstance(login).execSqlWithArgs("UPDATE ZVOYAGE SET ZMAIN_STARTDATE = ?, ZMAIN_ENDDATE = ? WHERE ZIDMTRIP = ?",
                new String[]{String.valueOf(now + 3 * 86_400L), String.valueOf(now + 5 * 86_400L), String.valueOf(voyageId)});
        TripActivity.start(false, login);
        TripActivity trips = AppHarness.next(login);
        if (!AppHarness.waitFor(() -> AppHarness.showsText(trips, "Porto weekend"), 10_000)) {
            throw new AssertionError("the trip is not listed");
        }
        ((View) AppHarness.find(trips.getWindow().getDecorView(), "Porto weekend").getParent()).performClick();
        AppHarness.waitFor(() -> shadowOf(trips).peekNextStartedActivity() != null, 10_000);
        return AppHarness.next(trips);
    }

    /** The trip home's add button tapped: the add menu it shows. */
    static AddItemDialog addMenu(TripEntryActivity entry) {
        FabMenu fab = (FabMenu) entry.presenter.fabMenu.menu;
        assertTrue(AppHarness.waitFor(() -> fab.subItems.size() > 0, 10_000));
        entry.findViewById(R.id.fab).performClick();
        assertTrue(AppHarness.waitFor(() -> AppHarness.shows(entry.getSupportFragmentManager(), AddItemDialog.class.getName()), 10_000));
        return AppHarness.fragment(entry.getSupportFragmentManager(), AddItemDialog.class);
    }

    /** The add menu's row at {@code position} tapped: the form it shows. */
    static <T extends Fragment> T addForm(TripEntryActivity entry, int position, Class<T> form) {
        AddItemDialog menu = addMenu(entry);
        assertTrue(AppHarness.waitFor(() -> menu.adapter.getItemCount() > position, 10_000));
        menu.recyclerView.scrollToPosition(position);
        assertTrue(AppHarness.waitFor(() -> menu.recyclerView.findViewHolderForAdapterPosition(position) != null, 10_000));

        menu.recyclerView.findViewHolderForAdapterPosition(position).itemView.performClick();

        assertTrue(AppHarness.waitFor(() -> AppHarness.shows(entry.getSupportFragmentManager(), form.getName()), 10_000));
        return AppHarness.fragment(entry.getSupportFragmentManager(), form);
    }
}
