package jobs.flights;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.velbevik.dao.model.container.travel.TripRole;
import com.velbevik.view.component.EditTextFrameLayout;
import com.velbevik.view.component.police.WaitingButton;
import com.velbevik.view.travel.segment.flight.SearchFlightFragment;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Instant;
import java.time.ZoneId;

import com.alivetravel.app.R;

import app.additem.AddItemDialog;
import app.database.TravelDatabase;
import app.flightsearch.FlightSearchResultDialog;
import app.trip.TripQueries;
import jobs.AppHarness;

/**
 * From the add-item menu the traveller picks Flight, chooses the airline among the suggestions, types the flight
 * number, searches (the trip's first day) and adds the flight found with a seat and a class: the server stores the new
 * transport of the trip.
 */
@RunWith(RobolectricTestRunner.class)
public class AddFlightTest {
    private static final long DAY = 86_400L;
    /** The main trip's first moment (epoch seconds), as {@link #traveller()} stored it. */
    private static long tripStart;

    @Before
    public void fresh() {
        AppHarness.freshInstall();
    }

    /** A signed-in traveller known to the server, whose main trip 501 starts in ten days. */
    private static FragmentActivity traveller() throws Exception {
        FragmentActivity login = AppHarness.signedIn();
        AppHarness.online();
        AppHarness.account(login);
        TravelDatabase db = TravelDatabase.getInstance(login);
        long start = System.currentTimeMillis() / 1000L + 10 * DAY;
        tripStart = start;
        android.content.ContentValues role = new android.content.ContentValues();
        role.put("ZSTARTDATE", start);
        role.put("ZENDDATE", start + 5 * DAY);
        role.put("ZISMAIN", 1);
        TripQueries.saveVoyage(501, TripRole.ROLE_TRAVELER, new JSONObject().put("name", "Nice"), role, db);
        // the trip's dates as the trip sync keeps them on the voyage
        db.execSqlWithArgs("UPDATE ZVOYAGE SET ZMAIN_STARTDATE=?, ZMAIN_ENDDATE=? WHERE ZIDMTRIP=501",
                new String[]{String.valueOf(start), String.valueOf(start + 5 * DAY)});
        return login;
    }

    private static JSONObject flight() throws Exception {
        return new JSONObject().put("carrier", new JSONObject().put("iata", "AF").put("name", "Air France"))
                .put("flightNumber", "1234").put("departureTime", "2030-05-02T09:05:00.000").put("arrivalTime", "2030-05-02T10:40:00.000")
                .put("departureAirport", new JSONObject().put("iata", "CDG").put("name", "Charles de Gaulle").put("city", "Paris")
                        .put("latitude", 49.0).put("longitude", 2.55).put("timeZoneRegionName", "Europe/Paris"))
                .put("arrivalAirport", new JSONObject().put("iata", "NCE").put("name", "Nice Cote d'Azur").put("city", "Nice")
                        .put("latitude", 43.66).put("longitude", 7.21).put("timeZoneRegionName", "Europe/Paris"));
    }

    private static <T extends Fragment> T find(FragmentManager manager, Class<T> type) {
        for (Fragment fragment : manager.getFragments()) {
            if (type.isInstance(fragment) && fragment.isResumed()) {
                return type.cast(fragment);
            }
            T found = find(fragment.getChildFragmentManager(), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static SearchFlightFragment searchForm(FragmentActivity activity) {
        AddItemDialog.showDialog(activity.getSupportFragmentManager());
        activity.getSupportFragmentManager().executePendingTransactions();
        AddItemDialog menu = (AddItemDialog) activity.getSupportFragmentManager().findFragmentByTag(AddItemDialog.class.toString());
        String flight = activity.getString(R.string.Flight);
        assertTrue(AppHarness.waitFor(() -> menu.getView() != null && menu.adapter != null && menu.adapter.getItemCount() > 0, 10_000));
        // the user scrolls the menu down to its Flight row
        androidx.recyclerview.widget.RecyclerView list = menu.getView().findViewById(R.id.recyclerViewList);
        for (int i = 0; i < menu.adapter.getItemCount() && AppHarness.find(menu.getView(), flight) == null; i++) {
            list.scrollToPosition(i);
            AppHarness.waitFor(() -> false, 100);
        }
        AppHarness.tap(menu.getView(), flight);
        assertTrue(AppHarness.waitFor(() -> find(activity.getSupportFragmentManager(), SearchFlightFragment.class) != null, 10_000));
        return find(activity.getSupportFragmentManager(), SearchFlightFragment.class);
    }

    private static void chooseAirline(SearchFlightFragment search, String typed, String airline) {
        ((EditTextFrameLayout) search.binding.airlineET).getEditText().setText(typed);
        // the suggestions are drawn at the next frames
        assertTrue(AppHarness.waitFor(() -> {
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            return AppHarness.find(search.getView(), airline) != null;
        }, 10_000));
        AppHarness.tap(search.getView(), airline);
    }

    @Test
    public void aFlightFoundForTheAirlineAndNumberIsAddedToTheTrip() throws Exception {
        FragmentActivity activity = traveller();
        AppHarness.send("PUT", "/v1/guides/flights", new JSONObject().put("scheduledFlights", new JSONArray().put(flight())));
        SearchFlightFragment search = searchForm(activity);

        chooseAirline(search, "Air Fr", "Air France");
        assertEquals("AF", search.getIataCode());
        ((EditTextFrameLayout) search.binding.flightNumberET).getEditText().setText("1234");
        assertTrue(AppHarness.waitFor(() -> search.departureDate != null, 10_000));
        // the trip's first day, read from the stored start (a date taken now may be the next day past midnight)
        assertEquals(Instant.ofEpochSecond(tripStart).atZone(ZoneId.systemDefault()).toLocalDate(),
                search.departureDate.atZoneSameInstant(ZoneId.systemDefault()).toLocalDate());
        ((WaitingButton) ((app.holder.TopBarHolder) search.binding.topBarInc).waitingValidationBtn).runWaitingTask(false);

        assertTrue(AppHarness.waitFor(() -> find(search.getChildFragmentManager(), FlightSearchResultDialog.class) != null
                && find(search.getChildFragmentManager(), FlightSearchResultDialog.class).seatNumberField != null, 15_000));
        FlightSearchResultDialog result = find(search.getChildFragmentManager(), FlightSearchResultDialog.class);
        assertEquals("Paris", ((TextView) result.getView().findViewById(R.id.departureTitleTV)).getText().toString());
        // the seat and class fields take the form's width (they were a few px wide)
        assertTrue(result.seatNumberField.getWidth() > result.getView().getWidth() / 2);
        assertTrue(result.classField.getWidth() > result.getView().getWidth() / 2);
        result.seatNumberField.getEditText().setText("12A");
        result.classField.getEditText().performClick();
        assertTrue(AppHarness.waitFor(() -> find(result.getChildFragmentManager(), travelclass.ClassSelectionDialog.class) != null, 10_000));
        android.widget.ListView classes = ((androidx.appcompat.app.AlertDialog) find(result.getChildFragmentManager(),
                travelclass.ClassSelectionDialog.class).getDialog()).getListView();
        classes.performItemClick(null, 2, 2);
        AppHarness.waitFor(() -> false, 300);
        ((WaitingButton) result.getView().findViewById(R.id.waitingValidationBtn)).runWaitingTask(false);

        assertTrue(AppHarness.waitFor(() -> {
            try {
                return AppHarness.send("GET", "/v1/guides/501/transports", null).contains("AF 1234");
            } catch (Throwable e) {
                return false;
            }
        }, 15_000));
        JSONObject stored = new JSONArray(AppHarness.send("GET", "/v1/guides/501/transports", null)).getJSONObject(0);
        assertEquals("Plane", stored.getString("transport_type"));
        assertEquals("CDG", stored.getString("departure_airport_iata"));
        assertEquals("NCE", stored.getString("arrival_airport_iata"));
        assertEquals("12A", stored.getJSONArray("travelers_details").getJSONObject(0).getString("seat_number"));
        assertEquals("business", stored.getJSONArray("travelers_details").getJSONObject(0).getString("class"));
    }

    /** A name that holds the typed text again further on is still suggested: "R" lists Ryanair. */
    @Test
    public void anAirlineWhoseNameHoldsTheTypedTextAgainIsSuggested() throws Exception {
        SearchFlightFragment search = searchForm(traveller());
        chooseAirline(search, "R", "Ryanair");
        assertEquals("FR", search.getIataCode());
    }

    /** True when a shown dialog of the activity, at any depth, reads the text. */
    private static boolean dialogReads(FragmentManager manager, String message) {
        for (Fragment fragment : manager.getFragments()) {
            if (fragment instanceof androidx.fragment.app.DialogFragment && ((androidx.fragment.app.DialogFragment) fragment).getDialog() != null
                    && AppHarness.find(((androidx.fragment.app.DialogFragment) fragment).getDialog().getWindow().getDecorView(), message) != null
                    || dialogReads(fragment.getChildFragmentManager(), message)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void theSearchWaitsForAnAirlineOfTheListAndAFlightNumber() throws Exception {
        SearchFlightFragment search = searchForm(traveller());
        View searchButton = (View) ((app.holder.TopBarHolder) search.binding.topBarInc).validateBtn;
        assertEquals(false, searchButton.isEnabled());
        assertEquals(View.GONE, ((View) search.binding.flightNumberGroup).getVisibility());

        chooseAirline(search, "Luft", "Lufthansa");
        assertEquals(View.VISIBLE, ((View) search.binding.flightNumberGroup).getVisibility());
        assertEquals(false, searchButton.isEnabled());
        ((EditTextFrameLayout) search.binding.flightNumberET).getEditText().setText("400");
        assertEquals(true, searchButton.isEnabled());

        // typing over the chosen airline drops it: a name that is not picked from the list is no airline
        ((EditTextFrameLayout) search.binding.airlineET).getEditText().setText("Lufthansa Cargo");
        assertEquals(null, search.getIataCode());
        assertEquals(false, searchButton.isEnabled());
    }

    @Test
    public void aSearchThatFindsNoFlightSaysSo() throws Exception {
        FragmentActivity activity = traveller();
        AppHarness.send("PUT", "/v1/guides/flights", new JSONObject().put("scheduledFlights", new JSONArray()));
        SearchFlightFragment search = searchForm(activity);
        chooseAirline(search, "Air Fr", "Air France");
        ((EditTextFrameLayout) search.binding.flightNumberET).getEditText().setText("9999");
        assertTrue(AppHarness.waitFor(() -> search.departureDate != null, 10_000));
        ((WaitingButton) ((app.holder.TopBarHolder) search.binding.topBarInc).waitingValidationBtn).runWaitingTask(false);

        String message = activity.getString(R.string.Cannot_find_flight);
        assertTrue(AppHarness.waitFor(() -> dialogReads(activity.getSupportFragmentManager(), message), 15_000));
        assertEquals(null, find(search.getChildFragmentManager(), FlightSearchResultDialog.class));
    }

    /** The edit of a flight the traveller added, opened from its "open segment" notification, saves a seat: its PUT reaches the server. */
    @Test
    public void aSeatSavedFromTheNotifiedFlightsEditIsSent() throws Exception {
        FragmentActivity activity = traveller();
        android.content.ContentValues transport = new android.content.ContentValues();
        transport.put("ZID", 3);
        transport.put("ZVOYAGEID", 501);
        transport.put("ZTRANSPORT_TYPE", "flight");
        transport.put("ZDATA", new JSONObject().put("id", 3).put("voyage_id", 501).put("transport_type", "flight").put("hk_and_creator_id", 7)
                .put("airline_company", "Air France").put("departure_airport", "CDG").put("arrival_airport", "NCE").toString());
        TravelDatabase.getInstance(activity).insert("ZTI_TRANSPORT", transport);
        com.velbevik.view.BaseNotificationActivity.onShowScheduleNotification(new android.content.Intent(),
                new JSONObject().put("action", "open_segment").put("voyage_id", "501").put("transport_id", "3"), activity);
        assertTrue(AppHarness.waitFor(() -> find(activity.getSupportFragmentManager(), app.flight2.FlightDetailFragment.class) != null
                && find(activity.getSupportFragmentManager(), app.flight2.FlightDetailFragment.class).getView().findViewById(R.id.editBtn).isShown(), 10_000));
        find(activity.getSupportFragmentManager(), app.flight2.FlightDetailFragment.class).getView().findViewById(R.id.editBtn).performClick();

        assertTrue(AppHarness.waitFor(() -> find(activity.getSupportFragmentManager(), FlightSearchResultDialog.class) != null
                && AppHarness.find(find(activity.getSupportFragmentManager(), FlightSearchResultDialog.class).getView(), "Air France") != null, 10_000));
        FlightSearchResultDialog edit = find(activity.getSupportFragmentManager(), FlightSearchResultDialog.class);
        edit.seatNumberField.getEditText().setText("14C");
        ((WaitingButton) edit.getView().findViewById(R.id.waitingValidationBtn)).runWaitingTask(false);
        assertTrue(AppHarness.waitFor(() -> String.valueOf(AppHarness.stored("/v1/guides/501/transports/3")).contains("14C"), 15_000));
    }
}
