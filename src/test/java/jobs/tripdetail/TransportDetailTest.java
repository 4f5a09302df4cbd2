package jobs.tripdetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.alivetravel.app.R;
import com.velbevik.view.BaseNotificationActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.database.TravelDatabase;
import app.flight2.FlightDetailFragment;
import app.flight2.TransportTripFragment;
import jobs.AppHarness;

/** A tapped "open segment" notification shows the stored transport's details: where it leaves from and goes to. */
@RunWith(RobolectricTestRunner.class)
public class TransportDetailTest {

    @Test
    public void openSegmentShowsTheTrainsCities() throws Exception {
        FragmentActivity login = AppHarness.signedIn();
        openSegment(login, "Train", new JSONObject().put("departure_city", "Porto").put("arrival_city", "Lisbon"));

        assertTrue(AppHarness.waitFor(() -> shown(login) != null, 10_000));
        View details = shown(login).getView();
        assertEquals("Porto", ((TextView) details.findViewById(R.id.departureTitleTV)).getText().toString());
        assertEquals("Lisbon", ((TextView) details.findViewById(R.id.arrivalTitleTV)).getText().toString());
    }

    /** A flight opens the flight's own details (its arrival airport, no Delete); a tap on a transport not stored opens none. */
    @Test
    public void aFlightOpensTheFlightDetailsAndAMissingTransportNothing() throws Exception {
        FragmentActivity login = AppHarness.signedIn();
        openSegment(login, "flight", new JSONObject().put("departure_airport", "OPO").put("arrival_airport", "LIS")
                .put("airline_company", "TAP").put("transport_number", "TP1943"));
        assertTrue(AppHarness.waitFor(() -> login.getSupportFragmentManager().findFragmentByTag("transport_3") instanceof FlightDetailFragment
                && login.getSupportFragmentManager().findFragmentByTag("transport_3").getView() != null, 10_000));
        View flight = login.getSupportFragmentManager().findFragmentByTag("transport_3").getView();
        assertEquals("LIS", ((TextView) flight.findViewById(R.id.arrivalCityNameTV)).getText().toString());
        // a flight is deleted from its edit screen: its detail shows no Delete
        assertFalse(flight.findViewById(R.id.deleteBtn).isShown());

        BaseNotificationActivity.onShowScheduleNotification(new Intent(),
                new JSONObject().put("action", "open_segment").put("voyage_id", "42").put("transport_id", "4"), login);
        AppHarness.waitFor(() -> false, 1_000);
        assertNull(login.getSupportFragmentManager().findFragmentByTag("transport_4"));
    }

    /** A car and a flight with arrival coordinates (their arrival weather) open fully bound: the car without the train's Update, the flight stays open. */
    @Test
    public void aCarAndAFlightWithArrivalCoordinatesOpenFullyBound() throws Exception {
        FragmentActivity login = AppHarness.signedIn();
        openSegment(login, "Car", new JSONObject().put("arrival_city", "Lisbon").put("arrival_lat", 38.72).put("arrival_lng", -9.14));
        assertTrue(AppHarness.waitFor(() -> shown(login) != null
                && shown(login).getView().findViewById(R.id.waitingUpdateBtn).getVisibility() == View.GONE, 10_000));

        FragmentActivity again = AppHarness.signedIn();
        openSegment(again, "flight", new JSONObject().put("arrival_airport", "LIS").put("arrival_city", "Lisbon")
                .put("transport_arrival_airport", new JSONObject().put("latitude", 38.77).put("longitude", -9.13)));
        // its Share is wired once the whole flight is bound
        assertTrue(AppHarness.waitFor(() -> again.getSupportFragmentManager().findFragmentByTag("transport_3") instanceof FlightDetailFragment
                && again.getSupportFragmentManager().findFragmentByTag("transport_3").getView() != null
                && again.getSupportFragmentManager().findFragmentByTag("transport_3").getView().findViewById(R.id.shareBtn).hasOnClickListeners(), 10_000));
        assertTrue(again.getSupportFragmentManager().findFragmentByTag("transport_3").isResumed());
    }

    /** Stores the transport 3 of the trip 42 as the trip sync does, and taps its "open segment" notification. */
    private static void openSegment(FragmentActivity login, String type, JSONObject data) throws Exception {
        ContentValues transport = new ContentValues();
        transport.put("ZID", 3);
        transport.put("ZVOYAGEID", 42);
        transport.put("ZTRANSPORT_TYPE", type);
        transport.put("ZDATA", data.put("id", 3).put("voyage_id", 42).put("transport_type", type).toString());
        TravelDatabase.getInstance(login).insert("ZTI_TRANSPORT", transport);
        BaseNotificationActivity.onShowScheduleNotification(new Intent(),
                new JSONObject().put("action", "open_segment").put("voyage_id", "42").put("transport_id", "3"), login);
    }

    private static Fragment shown(FragmentActivity activity) {
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag("transport_3");
        return fragment instanceof TransportTripFragment && fragment.isResumed() && fragment.getView() != null ? fragment : null;
    }
}
