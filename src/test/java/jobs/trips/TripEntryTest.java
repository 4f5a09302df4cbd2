package jobs.trips;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.work.WorkManager;

import com.alivetravel.app.R;
import com.velbevik.view.itinerary.ItineraryActivity;
import com.velbevik.view.travel.destination.TripEntryActivity;
import com.velbevik.view.travel.trip.activity.TripActivity;
import com.velbevik.workers.BaseWorker;
import com.velbevik.workers.app.DownloadWorker;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import app.database.TravelDatabase;
import app.transport.TransportOptionsDialog;
import jobs.AppHarness;

/** A tap on a listed trip opens the trip's home, headed by the trip's name. */
@RunWith(RobolectricTestRunner.class)
public class TripEntryTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void aTappedTripOpensItsHome() throws Exception {
        FragmentActivity login = AppHarness.signedIn();
        AppHarness.trip(TravelDatabase.getInstance(app), 502, new JSONObject().put("name", "Porto weekend")
                .put("booking_status", "confirmed"), 3, 5, true);
        TripEntryActivity entry = openFromTheList(login, "Porto weekend");

        assertTrue(AppHarness.waitFor(() -> AppHarness.find(entry.findViewById(R.id.titleDestinationTV), "Porto weekend") != null, 10_000));
        assertTrue(entry.findViewById(R.id.titleDestinationTV).getHeight() > 0 && entry.findViewById(R.id.yourTripTravelTV).getHeight() > 0);
    }

    /** The trip's destinations, stored as the trip sync stores them, show on its home's timeline under their names. */
    @Test
    public void theTimelineShowsTheTripsDestinations() throws Exception {
        FragmentActivity login = AppHarness.signedIn();
        TravelDatabase db = TravelDatabase.getInstance(app);
        AppHarness.trip(db, 502, new JSONObject().put("name", "Porto weekend").put("booking_status", "confirmed"), 3, 5, true);
        long day = System.currentTimeMillis() / 1000L + 3 * 86_400L;
        AppHarness.destination(db, 502, 61, 0, "Porto", 41.15, -8.61, day, 0);
        AppHarness.destination(db, 502, 62, 1, "Pinhao", 41.19, -7.55, day + 86_400L, 0);
        TripEntryActivity entry = openFromTheList(login, "Porto weekend");

        View timeline = entry.findViewById(R.id.recyclerViewList);
        assertTrue(AppHarness.waitFor(() -> AppHarness.find(timeline, "Porto") != null && AppHarness.find(timeline, "Pinhao") != null, 10_000));
    }

    /** Once the trip is loaded, with no sync left to wait for, its loading dots are gone. */
    @Test
    public void theLoadingDotsEndOnceTheTripIsLoaded() throws Exception {
        FragmentActivity login = AppHarness.signedInWithWork(app);
        AppHarness.trip(TravelDatabase.getInstance(app), 502, new JSONObject().put("name", "Porto weekend").put("booking_status", "confirmed"), 3, 5, true);
        TripEntryActivity entry = openFromTheList(login, "Porto weekend");

        assertTrue(AppHarness.waitFor(() -> AppHarness.find(entry.findViewById(R.id.titleDestinationTV), "Porto weekend") != null, 10_000));
        assertTrue(AppHarness.waitFor(() -> !entry.findViewById(R.id.loadingViewProgress).isShown(), 10_000));
    }

    /** A trip other than the main one: the sync is restarted first (its cancel step observed), then the trip's home opens. */
    @Test
    public void aSecondTripOpensItsHomeAfterTheSyncRestarts() throws Exception {
        FragmentActivity login = AppHarness.signedInWithWork(app);
        TravelDatabase db = TravelDatabase.getInstance(app);
        AppHarness.trip(db, 502, new JSONObject().put("name", "Porto weekend").put("booking_status", "confirmed"), 3, 5, true);
        AppHarness.trip(db, 503, new JSONObject().put("name", "Faro in summer").put("booking_status", "confirmed"), 20, 25, false);
        TripEntryActivity entry = openFromTheList(login, "Faro in summer");

        assertTrue(AppHarness.waitFor(() -> AppHarness.find(entry.findViewById(R.id.titleDestinationTV), "Faro in summer") != null, 10_000));
    }

    /** A destination's row, its guide set but not on the device yet, opens the guide's itinerary and queues the guide's download. */
    @Test
    public void aDestinationRowOpensItsGuideAndDownloadsIt() throws Exception {
        TripEntryActivity entry = openFromTheList(lofoten(), "Lofoten");
        View timeline = entry.findViewById(R.id.recyclerViewList);
        assertTrue(AppHarness.waitFor(() -> AppHarness.find(timeline, "Svolvaer") != null, 10_000));

        AppHarness.tap(timeline, "Svolvaer");
        assertTrue(AppHarness.waitFor(() -> Shadows.shadowOf(entry).peekNextStartedActivity() != null, 10_000));
        assertEquals(ItineraryActivity.class.getName(), Shadows.shadowOf(entry).getNextStartedActivity().getComponent().getClassName());
        assertFalse(WorkManager.getInstance(app).getWorkInfosForUniqueWork(BaseWorker.getUniqueName(app, DownloadWorker.class, "lofoten")).get().isEmpty());
    }

    /** A destination with no guide, Reine (on a phone's screen, below the stay), opens the trip's itinerary and queues no guide download; the trip home lists its rows after it. */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void aDestinationWithoutAGuideOpensTheItinerary() throws Exception {
        FragmentActivity login = lofoten();
        AppHarness.destination(TravelDatabase.getInstance(app), 502, 62, 2, "Reine", 67.93, 13.09, System.currentTimeMillis() / 1000L + 4 * 86_400L, 0);
        TripEntryActivity entry = openFromTheList(login, "Lofoten");
        View timeline = entry.findViewById(R.id.recyclerViewList);
        assertTrue(AppHarness.waitFor(() -> AppHarness.find(timeline, "Reine") != null, 10_000));

        AppHarness.tap(timeline, "Reine");
        assertTrue(AppHarness.waitFor(() -> Shadows.shadowOf(entry).peekNextStartedActivity() != null, 10_000));
        assertEquals(ItineraryActivity.class.getName(), Shadows.shadowOf(entry).getNextStartedActivity().getComponent().getClassName());
        assertTrue(WorkManager.getInstance(app).getWorkInfosByTag(DownloadWorker.class.getName()).get().isEmpty());
        TripEntryActivity again = openFromTheList(login, "Lofoten");
        assertTrue(AppHarness.waitFor(() -> AppHarness.find(again.findViewById(R.id.recyclerViewList), "Reine") != null, 10_000));
    }

    /** A stay's transport options row opens the options stored for the stay. */
    @Test
    public void aStaysRowListsItsTransportOptions() throws Exception {
        TripEntryActivity entry = openFromTheList(lofoten(), "Lofoten");
        assertTrue(AppHarness.waitFor(() -> entry.findViewById(R.id.transportOptionLL) != null, 10_000));

        AppHarness.tap(entry.findViewById(R.id.transportOptionLL), entry.getString(R.string.Transport));
        assertTrue(AppHarness.waitFor(() -> AppHarness.dialogShows(entry.getSupportFragmentManager(), TransportOptionsDialog.class, "Taxi")
                && AppHarness.dialogShows(entry.getSupportFragmentManager(), TransportOptionsDialog.class, "Bus"), 10_000));
    }

    /**
     * A stay stored without an end date, its hotel's check-out time set, in a guide whose city has no currency stored,
     * still shows on the trip's timeline.
     */
    @Test
    public void aStayWithoutEndDateShowsOnTheTimeline() throws Exception {
        FragmentActivity login = lofoten();
        hotel();
        TravelDatabase.getInstance(app).execSqlWithArgs("UPDATE ZTI_ACCOMMODATION SET ZENDDATE = -1 WHERE ZID = 71", new String[0]);
        TravelDatabase.getInstance(app).execSqlWithArgs("DELETE FROM ZCURRENCY WHERE ZIDMTRIP = ?", new String[]{"5"});
        TripEntryActivity entry = openFromTheList(login, "Lofoten");

        assertTrue(AppHarness.waitFor(() -> AppHarness.find(entry.findViewById(R.id.recyclerViewList), "Svinoya") != null, 10_000));
    }

    /** A stay whose check-in is in 20 minutes offers the way to its hotel on the map. */
    @Test
    public void aStayCheckingInNowOffersTheWayToTheHotel() throws Exception {
        FragmentActivity login = lofoten();
        hotel();
        long checkIn = System.currentTimeMillis() / 1000L + 1_200L;
        TravelDatabase.getInstance(app).execSqlWithArgs("UPDATE ZTI_ACCOMMODATION SET ZSTARTDATE = ?, ZENDDATE = ? WHERE ZID = 71",
                new String[]{String.valueOf(checkIn), String.valueOf(checkIn + 86_400L)});
        TripEntryActivity entry = openFromTheList(login, "Lofoten");

        assertTrue(AppHarness.waitFor(() -> AppHarness.find(entry.findViewById(R.id.recyclerViewList), "Svinoya") != null, 10_000));
        assertTrue(entry.findViewById(R.id.mapRouteBtn).isShown());
    }

    /** The hotel of the stay 71, the place Svinoya of the hotel chain RD with check-out at 11:00, as the trip sync stores it. */
    private void hotel() {
        TravelDatabase db = TravelDatabase.getInstance(app);
        db.execSqlWithArgs("INSERT INTO ZPOI (ZIDMTRIP, ZIDSHARE, ZLATITUDE, ZLONGITUDE) VALUES (900, 5, 68.23, 14.56)", new String[0]);
        db.execSqlWithArgs("INSERT INTO ZACCOMMODATION (ZIDMTRIP, ZPOI, ZPOIIDSHARE, ZCHECKOUTTIME, ZCHAINCODE) VALUES (71, 900, 5, '11:00', 'RD')", new String[0]);
        db.execSqlWithArgs("UPDATE ZTI_ACCOMMODATION SET ZPOI_ID = 900 WHERE ZID = 71", new String[0]);
    }

    /**
     * Signed in, the main trip "Lofoten" stored: its destination Svolvaer with its guide "lofoten" (selected, not downloaded,
     * its city paid in NOK), and a stay there (71) whose options Taxi and Bus the trip's agency (3) offers as directions.
     */
    private FragmentActivity lofoten() throws Exception {
        FragmentActivity login = AppHarness.signedIn();
        TravelDatabase db = TravelDatabase.getInstance(app);
        AppHarness.trip(db, 502, new JSONObject().put("name", "Lofoten").put("booking_status", "confirmed"), 3, 5, true);
        long day = System.currentTimeMillis() / 1000L + 3 * 86_400L;
        AppHarness.destination(db, 502, 61, 0, "Svolvaer", 68.23, 14.56, day, 0);
        AppHarness.guide(db, 40, "lofoten");
        AppHarness.city(db, 40, "Lofoten", 5);
        for (String sql : new String[]{"UPDATE ZTI_DESTINATION SET ZGUIDESKU = 'lofoten', ZGUIDENAME = 'lofoten' WHERE ZID = 61",
                "INSERT INTO ZCURRENCY (ZIDMTRIP, ZNAME, ZLONGNAME, ZSYMBOL, ZRATE) VALUES (5, 'NOK', 'NOK', 'kr', 10)",
                "UPDATE ZVOYAGE SET ZGROUPID = 3 WHERE ZIDMTRIP = 502",
                "INSERT INTO ZANCILLARY (ZIDMTRIP, ZNAME, ZTYPE) VALUES (80, 'Directions', 'directions_to_accommodation')",
                "INSERT INTO ZGROUPANCILLARY (ZGROUPID, ZANCILLARY, ZANCILLARYISCUSTOM) VALUES (3, 80, 0)",
                "INSERT INTO ZTI_RELATION (ZTRIPROLEID, ZTRIPTYPEID, ZTRIPITEMID, ZVOYAGEID, ZPOSITION) VALUES (2, 18, 61, 502, 1)",
                "INSERT INTO ZTRANSPORTOPTION (ZACCOMMODATIONID, ZPOSITION, ZTITLE, ZKING, ZTOTALDURATION) VALUES (71, 1, 'Taxi', 'taxi', 20), (71, 2, 'Bus', 'bus', 45)"}) {
            db.execSqlWithArgs(sql, new String[0]);
        }
        db.execSqlWithArgs("INSERT INTO ZTI_ACCOMMODATION (ZID, ZVOYAGEID, ZDESTINATIONID, ZNAME, ZSTARTDATE, ZENDDATE) VALUES (71, 502, 61, 'Svinoya', ?, ?)",
                new String[]{String.valueOf(day), String.valueOf(day + 86_400L)});
        return login;
    }

    /** The trip list opened, the trip of that name tapped as a user taps it: its home. */
    public static TripEntryActivity openFromTheList(FragmentActivity login, String name) {
        TripActivity.start(false, login);
        TripActivity trips = AppHarness.next(login);
        assertTrue(AppHarness.waitFor(() -> AppHarness.showsText(trips, name), 10_000));
        AppHarness.tap(trips.getWindow().getDecorView(), name);
        assertTrue(AppHarness.waitFor(() -> Shadows.shadowOf(trips).peekNextStartedActivity() != null, 20_000));
        return AppHarness.next(trips);
    }
}
