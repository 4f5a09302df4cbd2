package jobs.plan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.Cursor;

import androidx.fragment.app.FragmentActivity;

import com.velbevik.view.itinerary.ItineraryActivity;
import com.velbevik.view.itinerary.suggested.SuggestedItineraryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import app.database.TravelDatabase;
import app.locale.UserPrefs;
import jobs.AppHarness;

/** The suggested itineraries list the selected guide's templates; a picked one is kept and the itinerary opens. */
@RunWith(RobolectricTestRunner.class)
public class SuggestedItineraryTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void aPickedSuggestionOpensTheItinerary() throws Exception {
        FragmentActivity login = AppHarness.signedIn();
        TravelDatabase db = TravelDatabase.getInstance(app);
        db.execSqlWithArgs("INSERT INTO ZGUIDE (ZIDMTRIP, ZSKU, ZISSELECTED) VALUES (31, 'lisbon', 1)", new String[0]);
        db.execSqlWithArgs("INSERT INTO ZTRIP (Z_PK, ZIDSHARE, ZGUIDE, ZISTEMPLATE, ZISACTIVE, ZNAME, ZDURATION) VALUES (9, 650, 31, 1, 1, ?, 3)",
                new String[]{"Lisbon in three days"});
        // neither a withdrawn template nor another guide's template is suggested
        db.execSqlWithArgs("INSERT INTO ZTRIP (Z_PK, ZIDSHARE, ZGUIDE, ZISTEMPLATE, ZISACTIVE, ZNAME) VALUES (10, 651, 31, 1, 0, 'Old Lisbon')", new String[0]);
        db.execSqlWithArgs("INSERT INTO ZTRIP (Z_PK, ZIDSHARE, ZGUIDE, ZISTEMPLATE, ZISACTIVE, ZNAME) VALUES (11, 652, 32, 1, 1, 'Porto')", new String[0]);

        SuggestedItineraryActivity.launch(login);
        SuggestedItineraryActivity suggested = AppHarness.next(login);
        // the suggestions follow the traveller's own itinerary: the user scrolls down to them
        assertTrue(AppHarness.waitFor(() -> suggested.adapter.getItemCount() == 4, 30_000));
        suggested.recyclerView.scrollToPosition(3);
        assertTrue(AppHarness.waitFor(() -> AppHarness.find(suggested.getWindow().getDecorView(), "Lisbon in three days") != null, 10_000));
        AppHarness.tap(suggested.getWindow().getDecorView(), "Lisbon in three days");

        assertTrue(AppHarness.waitFor(() -> Shadows.shadowOf(suggested).peekNextStartedActivity() != null, 20_000));
        assertEquals(ItineraryActivity.class.getName(), Shadows.shadowOf(suggested).peekNextStartedActivity().getComponent().getClassName());
        assertEquals(650, UserPrefs.getInstance(app).getInt(-1, "TRIP_TEMPLATE_ID_SHARE"));
    }

    /** With no dated itinerary, "Create your itinerary" (in a guide without the genius) dates the main trip over the proposed days and opens it. */
    @Test
    public void createYourItineraryDatesTheMainTripAndOpensIt() throws Exception {
        FragmentActivity login = AppHarness.signedIn();
        TravelDatabase db = TravelDatabase.getInstance(app);
        db.execSqlWithArgs("INSERT INTO ZGUIDE (ZIDMTRIP, ZSKU, ZISSELECTED) VALUES (31, 'lisbon', 1)", new String[0]);

        SuggestedItineraryActivity.launch(login);
        SuggestedItineraryActivity suggested = AppHarness.next(login);
        assertTrue(AppHarness.waitFor(() -> AppHarness.find(suggested.getWindow().getDecorView(), "Create your itinerary") != null, 30_000));
        AppHarness.tap(suggested.getWindow().getDecorView(), "Create your itinerary");

        assertTrue(AppHarness.waitFor(() -> Shadows.shadowOf(suggested).peekNextStartedActivity() != null, 20_000));
        assertEquals(ItineraryActivity.class.getName(), Shadows.shadowOf(suggested).peekNextStartedActivity().getComponent().getClassName());
        try (Cursor c = db.rawQuery("SELECT ZSTARTDATE, ZENDDATE FROM ZTRIP WHERE ZISMAIN = 1 AND ZISTEMPLATE = 0", null)) {
            assertTrue(c.moveToFirst());
            assertEquals(2 * 86_400L, c.getLong(1) - c.getLong(0));
        }
    }
}
