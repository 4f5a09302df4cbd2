package jobs.airport;

import static org.junit.Assert.assertEquals;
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
import org.robolectric.annotation.Config;

import java.time.Instant;

import airport.overlay.AirportLayer;
import airport.overlay.GateTextMarker;
import app.airport.AirportPageFragment;
import app.database.TravelDatabase;
import app.guide7.AirportPoi;
import app.map.overlay.MapItem;
import gardario.GardaRioFragment;
import jobs.AppHarness;

/**
 * The departure airport row of a flight's details opens the airport page (its guide downloaded: the guide, its
 * bounds, its gates and the index row, as the download leaves them): the delay banner and every gate on the map, the
 * flight's own marked.
 */
@RunWith(RobolectricTestRunner.class)
public class AirportPageTest {

    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void theAirportRowOpensThePageWithTheDelayAndEveryGate() throws Exception {
        AirportPageFragment page = openPage(3 * 3600, 4 * 3600);

        String banner = ((TextView) page.getView().findViewById(R.id.titleTV)).getText().toString();
        // the time left before the estimated departure (four hours, less the seconds the page took to open)
        assertTrue(banner, banner.matches("Your flight is Delayed leaving in 3h 59m\\s*from gate A12"));
        GardaRioFragment map = (GardaRioFragment) page.mapFragment;
        // every gate of the airport guide written on the map, the flight's own gate marked
        assertTrue(AppHarness.waitFor(() -> map.mapView != null && ((AirportLayer) map.mapView).originMarker != null
                && ((AirportLayer) map.mapView).gateOverlay.getItems().size() == 3, AppHarness.LOAD_MS));
        AirportLayer layer = (AirportLayer) map.mapView;
        assertEquals("A12", ((GateTextMarker) layer.gateOverlay.getItems().get(0)).getLabel());
        assertEquals("B3", ((GateTextMarker) layer.gateOverlay.getItems().get(1)).getLabel());
        assertEquals("C40", ((GateTextMarker) layer.gateOverlay.getItems().get(2)).getLabel());
        assertEquals("Gate A12", map.departureGate.name);
        // the map's area shows on the page
        assertTrue(map.getView().findViewById(R.id.mapContentView).getHeight() > 0);
    }

    /** The flight's gate given anew as B3: the map keeps one gate marker, on B3, not the old one on A12. */
    @Test
    public void aNewGateMovesTheFlightsMarker() throws Exception {
        AirportPageFragment page = openPage(3 * 3600, 4 * 3600);
        GardaRioFragment map = (GardaRioFragment) page.mapFragment;
        assertTrue(AppHarness.waitFor(() -> map.mapView != null && ((AirportLayer) map.mapView).originMarker != null, AppHarness.LOAD_MS));
        AirportLayer layer = (AirportLayer) map.mapView;

        layer.setGateDepArr(AirportPoi.findAirport("B3", "LIS", null, false, TravelDatabase.getInstance(page.getContext())));
        assertEquals(1, layer.markerOverlay.getItems().size());
        assertEquals(6, ((MapItem) layer.markerOverlay.getItems().get(0)).position.groupId);
    }

    /** More than half an hour after the departure the page opens without its banner. */
    @Test
    public void aFlightGoneSinceHalfAnHourHasNoBanner() throws Exception {
        AirportPageFragment page = openPage(-2 * 3600, -3600);

        assertEquals(View.GONE, page.getView().findViewById(R.id.airport_banner).getVisibility());
    }

    /**
     * Signs in, stores the airport guide and a tracked flight from Lisbon (departing and estimated that many seconds from
     * the time it is stored), opens its details and taps the airport row.
     */
    private static AirportPageFragment openPage(long departureIn, long estimatedIn) throws Exception {
        AppHarness.fresh();
        FragmentActivity login = AppHarness.startToLogin();
        AppHarness.signIn(7, "ada@example.com");
        TravelDatabase db = TravelDatabase.getInstance(login);
        db.execSqlWithArgs("INSERT INTO ZGUIDE (ZIDMTRIP, ZSKU, ZNAME) VALUES (900, 'lis_airport', 'Lisbon airport')", new String[0]);
        db.execSqlWithArgs("INSERT INTO ZCITY (ZIDMTRIP, ZISMAIN, ZGUIDE, ZNAME, ZSKU) VALUES (9000, 1, 900, 'Lisbon airport', 'lis_airport')", new String[0]);
        db.execSqlWithArgs("INSERT INTO ZBOUNDINGBOX (ZIDMTRIP, ZMODELTYPE, ZMODELID, ZMINLATITUDE, ZMAXLATITUDE, ZMINLONGITUDE, ZMAXLONGITUDE, ZMINZOOM, ZMAXZOOM)"
                + " VALUES (900, 'guide', 900, 38.76, 38.79, -9.15, -9.12, 10, 19)", new String[0]);
        db.execSqlWithArgs("INSERT INTO ZPOI (Z_PK, ZIDMTRIP, ZNAME, ZCITY, ZSUBJECT, ZLATITUDE, ZLONGITUDE) VALUES (5, 5, 'A12', 9000, 1045, 38.775, -9.135)", new String[0]);
        db.execSqlWithArgs("INSERT INTO ZPOI (Z_PK, ZIDMTRIP, ZNAME, ZCITY, ZSUBJECT, ZLATITUDE, ZLONGITUDE) VALUES (6, 6, 'B3', 9000, 1045, 38.777, -9.131)", new String[0]);
        db.execSqlWithArgs("INSERT INTO ZPOI (Z_PK, ZIDMTRIP, ZNAME, ZCITY, ZSUBJECT, ZLATITUDE, ZLONGITUDE) VALUES (7, 7, 'C40', 9000, 1045, 38.781, -9.128)", new String[0]);
        db.execSqlWithArgs("INSERT INTO ZDATADOWNLOAD (ZFILE, ZSKU, ZTIMESTAMP) VALUES ('index', 'lis_airport', 1700000000)", new String[0]);
        long now = System.currentTimeMillis() / 1000L;
        long departure = now + departureIn;
        long estimated = now + estimatedIn;
        ContentValues transport = new ContentValues();
        transport.put("ZID", 3);
        transport.put("ZVOYAGEID", 42);
        transport.put("ZTRANSPORT_TYPE", "Plane");
        transport.put("ZDATA", new JSONObject().put("id", 3).put("voyage_id", 42).put("transport_type", "Plane").put("is_tracked", true)
                .put("departure_city", "Lisbon").put("arrival_city", "Porto").put("estimated_departure_gate", "A12")
                .put("departure", Instant.ofEpochSecond(departure).toString()).put("estimated_departure", Instant.ofEpochSecond(estimated).toString())
                .put("transport_departure_airport", new JSONObject().put("iata", "LIS").put("latitude", 38.7742).put("longitude", -9.1342)).toString());
        db.insert("ZTI_TRANSPORT", transport);

        BaseNotificationActivity.onShowScheduleNotification(new Intent(),
                new JSONObject().put("action", "open_segment").put("voyage_id", "42").put("transport_id", "3"), login);
        assertTrue(AppHarness.waitFor(() -> flight(login) != null
                && flight(login).getView().findViewById(R.id.dep_airport_guide_ll).getVisibility() == View.VISIBLE, AppHarness.LOAD_MS));
        flight(login).getView().findViewById(R.id.dep_airport_guide_ll).performClick();
        assertTrue(AppHarness.waitFor(() -> page(login) != null && page(login).isResumed(), AppHarness.LOAD_MS));
        return page(login);
    }

    private static Fragment flight(FragmentActivity activity) {
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag("transport_3");
        return fragment != null && fragment.getView() != null ? fragment : null;
    }

    private static AirportPageFragment page(FragmentActivity activity) {
        Fragment flight = flight(activity);
        return flight == null ? null : (AirportPageFragment) flight.getChildFragmentManager().findFragmentByTag(AirportPageFragment.class.toString());
    }
}
