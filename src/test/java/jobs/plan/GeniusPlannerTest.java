package jobs.plan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.widget.SeekBar;

import androidx.fragment.app.FragmentActivity;

import com.alivetravel.app.R;
import com.velbevik.view.itinerary.ItineraryActivity;
import com.velbevik.view.itinerary.MyItineraryActivity;
import com.velbevik.view.itinerary.genius.ItineraryGeniusActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import app.database.TravelDatabase;
import app.util5.AppSettings;
import jobs.AppHarness;

/** The genius plans the guide's well-rated places of its genius categories into the trip's days. */
@RunWith(RobolectricTestRunner.class)
public class GeniusPlannerTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private TravelDatabase db;

    @Test
    public void theGeniusPlansAGuidePlaceIntoTheTrip() throws Exception {
        ItineraryGeniusActivity genius = openGenius(1);
        genius.findViewById(R.id.launchBtn).performClick();

        assertTrue(AppHarness.waitFor(() -> planned() == 1, 30_000));
        try (Cursor c = db.rawQuery("SELECT ZDAYNUMBER FROM ZVISIT WHERE ZPOI = 41 AND ZTRIP = 5", null)) {
            assertTrue(c.moveToFirst());
            assertEquals(1, c.getInt(0));
        }
        assertTrue(AppHarness.waitFor(genius::isFinishing, 10_000));
    }

    /** A guide category left out of the genius gets no visits; the genius still closes. */
    @Test
    public void aCategoryOutOfTheGeniusIsNotPlanned() throws Exception {
        ItineraryGeniusActivity genius = openGenius(0);
        genius.findViewById(R.id.launchBtn).performClick();

        assertTrue(AppHarness.waitFor(genius::isFinishing, 30_000));
        assertEquals(0, planned());
    }

    /** With the visit intensity slid to its lowest, the days have no time left (overloaded): the plan still finishes. */
    @Test
    public void aPlanAtLowIntensityFinishes() throws Exception {
        ItineraryGeniusActivity genius = openGenius(1);
        SeekBar intensity = genius.findViewById(R.id.visitIntensitySB);
        intensity.setProgress(0);
        Shadows.shadowOf(intensity).getOnSeekBarChangeListener().onStopTrackingTouch(intensity);
        genius.findViewById(R.id.launchBtn).performClick();

        assertTrue(AppHarness.waitFor(genius::isFinishing, 30_000));
    }

    /** From My itinerary: "Trip genius" opens the genius, and the genius's result reopens the itinerary. */
    @Test
    public void tripGeniusOnMyItineraryOpensTheGeniusAndItsResultTheItinerary() throws Exception {
        plannable(1);
        AppSettings.getInstance(app).reloadSettings(app);
        MyItineraryActivity mine = AppHarness.open(new Intent(app, MyItineraryActivity.class));
        mine.findViewById(R.id.geniusLL).performClick();
        assertTrue(AppHarness.waitFor(() -> Shadows.shadowOf(mine).peekNextStartedActivityForResult() != null, 10_000));
        Intent genius = Shadows.shadowOf(mine).getNextStartedActivityForResult().intent;
        assertEquals(ItineraryGeniusActivity.class.getName(), genius.getComponent().getClassName());

        Shadows.shadowOf(mine).receiveResult(genius, Activity.RESULT_OK, new Intent());
        assertTrue(AppHarness.waitFor(() -> Shadows.shadowOf(mine).peekNextStartedActivity() != null, 10_000));
        assertEquals(ItineraryActivity.class.getName(), Shadows.shadowOf(mine).getNextStartedActivity().getComponent().getClassName());
    }

    /** Signed in, a main trip without visits and the selected guide's well-rated monument; the genius opened on the trip's dates. */
    private ItineraryGeniusActivity openGenius(int inGenius) throws Exception {
        FragmentActivity login = plannable(inGenius);
        ItineraryGeniusActivity.launchGenius(login);
        ItineraryGeniusActivity genius = AppHarness.next(login);
        assertTrue(AppHarness.waitFor(() -> genius.activityHelper != null, 20_000));
        return genius;
    }

    /** Signed in, a main trip without visits and the selected guide's well-rated monument, in a genius category when {@code inGenius} is 1. */
    private FragmentActivity plannable(int inGenius) throws Exception {
        FragmentActivity login = AppHarness.signedIn();
        db = TravelDatabase.getInstance(app);
        AppHarness.guide(db, 31, "lisbon");
        AppHarness.bounds(db, 31, 38.69, -9.23, 38.80, -9.09);
        Plan.mainTrip(db, 80, 5, "Lisbon");
        db.execSqlWithArgs("UPDATE ZGUIDE SET ZSUBJECTCONF = 5, ZHASGENIUS = 1 WHERE ZIDMTRIP = 31", new String[0]);
        db.execSqlWithArgs("INSERT INTO ZCITY (ZIDMTRIP, ZISMAIN, ZGUIDE, ZNAME) VALUES (310, 1, 31, 'Lisbon')", new String[0]);
        db.execSqlWithArgs("INSERT INTO ZCATEGORY (ZIDMTRIP, ZNAME) VALUES (70, 'Monuments')", new String[0]);
        db.execSqlWithArgs("INSERT INTO ZSUBJECTCONFCATEGORYITEM (ZSUBJECTCONF, ZCATEGORY, ZIS_IN_GENIUS, ZMAX_NUM_GENIUS, ZINTENSITY_WEIGHT, ZDURATION)"
                + " VALUES (5, 70, ?, 3, 1, 60)", new String[]{String.valueOf(inGenius)});
        db.execSqlWithArgs("INSERT INTO ZPOI (Z_PK, ZIDMTRIP, ZNAME, ZCITY, ZCATEGORY, ZRATING, ZDURATION, ZLATITUDE, ZLONGITUDE)"
                + " VALUES (41, 41, ?, 310, 70, 4.5, 60, 38.6979, -9.2068)", new String[]{"Jeronimos Monastery"});
        return login;
    }

    private int planned() {
        try (Cursor c = db.rawQuery("SELECT count(*) FROM ZVISIT", null)) {
            return c.moveToFirst() ? c.getInt(0) : -1;
        }
    }
}
